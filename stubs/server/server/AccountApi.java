// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import static server.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Main.Action;
import server.Main.Fail;
import server.Main.Reply;
import server.Main.Req;

/** Accounts: tokens, logins, register, password, phone binding, profile, avatar, counters, invite. */
final class AccountApi {
	/** Failed password logins of one device after which the picture code (2011) is asked for. */
	static final int CAPTCHA_AFTER = 2;

	static void register(Map<String, Action> m) {
		m.put("user/rawToken", AccountApi::rawToken);
		m.put("user/pwdLogin", AccountApi::pwdLogin);
		m.put("user/getLoginCode", AccountApi::getLoginCode);
		m.put("user/loginByCodePhone", AccountApi::loginByCode);
		m.put("thirdPart/login", AccountApi::thirdPartLogin);
		m.put("user/getRegCode", AccountApi::getRegCode);
		m.put("user/checkRegCode", AccountApi::checkRegCode);
		m.put("user/regSetPwd", AccountApi::regSetPwd);
		m.put("user/getForgetCode", AccountApi::getForgetCode);
		m.put("user/checkForgetCode", AccountApi::checkForgetCode);
		m.put("user/forgetResetPwd", AccountApi::forgetResetPwd);
		m.put("user/modifyPwd", AccountApi::modifyPwd);
		m.put("user/bindPhoneGetCode", AccountApi::bindPhoneGetCode);
		m.put("user/bindPhoneByNew", AccountApi::bindPhoneByNew);
		m.put("user/getOriginalPhoneCode", AccountApi::getOriginalPhoneCode);
		m.put("user/validateOriginalPhone", AccountApi::validateOriginalPhone);
		m.put("user/getModifiedPhoneCode", AccountApi::getModifiedPhoneCode);
		m.put("user/modifyUserPhone", AccountApi::modifyUserPhone);
		m.put("user/userInfo", AccountApi::userInfo);
		m.put("user/update", AccountApi::update);
		m.put("user/head", AccountApi::head);
		m.put("user/infoNumber", AccountApi::infoNumber);
		m.put("user/heroUnion", AccountApi::heroUnion);
	}

	/** A fresh key for Crypt, kept for the requesting device (did). */
	static Object rawToken(Req r) {
		String token = hex(8);
		rawTokens.put(r.device("did"), token);
		return Json.obj("token", token);
	}

	static Object pwdLogin(Req r) {
		String did = r.device("did");
		String phone = decrypted(r, "phone"), password = decrypted(r, "password");
		if (loginFailures.getOrDefault(did, 0) >= CAPTCHA_AFTER) {
			String expected = captchas.remove(did);
			if (r.opt("code").isEmpty())
				throw new Fail(2011, "请输入图片验证码");
			if (expected == null || !expected.equalsIgnoreCase(r.opt("code")))
				throw new Fail(2011, "图片验证码错误");
		}
		User u = byPhone(phone);
		if (u == null || !u.password.equals(password)) {
			int failures = loginFailures.merge(did, 1, Integer::sum);
			if (failures >= CAPTCHA_AFTER)
				throw new Fail(2011, "手机号或密码错误，请输入图片验证码");
			throw new Fail(1002, "手机号或密码错误");
		}
		loginFailures.remove(did);
		return login(r, u);
	}

	static Object getLoginCode(Req r) {
		String phone = r.opt("phone");
		checkPhone(phone);
		if (byPhone(phone) == null)
			throw new Fail(1005, "该手机号未注册");
		sendSms("login", phone);
		return new Reply(0, "验证码已发送", null);
	}

	static Object loginByCode(Req r) {
		String phone = r.opt("phone");
		User u = byPhone(phone);
		if (u == null)
			throw new Fail(1005, "该手机号未注册");
		checkSms("login", phone, r.opt("code"));
		return login(r, u);
	}

	/** QQ (type 1), Sina (2), WeChat (3): the account id arrives encrypted; a new id makes a new account. */
	static Object thirdPartLogin(Req r) {
		String type = r.opt("type");
		String account = decrypted(r, "uid");
		if (!"3".equals(type))
			decrypted(r, "accessToken");
		String key = type + ":" + account;
		for (User u : users.values())
			if (key.equals(u.thirdKey))
				return login(r, u);
		String[] names = { "", "QQ用户", "微博用户", "微信用户" };
		int t = type.matches("[123]") ? Integer.parseInt(type) : 0;
		User u = newUser("", (t > 0 ? names[t] : "用户") + (nextUid % 10000));
		u.thirdKey = key;
		return login(r, u);
	}

	static Object getRegCode(Req r) {
		String phone = r.opt("phone"), invite = r.opt("inviteCode");
		checkPhone(phone);
		if (byPhone(phone) != null)
			throw new Fail(1007, "该手机号已注册");
		if (!invite.isEmpty() && inviter(invite) == null)
			throw new Fail(1008, "邀请码不存在");
		keys.put("invite:" + phone, new String[] { "invite", invite });
		sendSms("reg", phone);
		return new Reply(0, "验证码已发送", null);
	}

	/** Checks the SMS code; the reply's token is the key for regSetPwd. */
	static Object checkRegCode(Req r) {
		String phone = r.opt("phone");
		checkSms("reg", phone, r.opt("code"));
		return Json.obj("token", newKey("reg", phone), "phone", phone);
	}

	static Object regSetPwd(Req r) {
		String phone = peekKey("reg", r.opt("key"));
		if (!phone.equals(r.opt("phone")))
			throw new Fail(1013, "手机号与验证的手机号不一致");
		String password = decrypted(r, "password");
		if (password.length() < 6)
			throw new Fail(1009, "密码至少6位");
		if (byPhone(phone) != null)
			throw new Fail(1007, "该手机号已注册");
		keys.remove(r.opt("key"));
		User u = newUser(phone, "用户" + phone.substring(7));
		u.password = password;
		String[] invite = keys.remove("invite:" + phone);
		User inviter = invite == null ? null : inviter(invite[1]);
		if (inviter != null) {
			long bonus = cents(s(seed, "inviteBonus"));
			inviter.invited++;
			inviter.inviteCents += bonus;
			income(inviter, bonus, "invite", "");
			message(inviter, "邀请成功", "好友 " + u.nick + " 已通过您的邀请码注册，奖励" + money(bonus) + "元。");
			completeTasks(inviter, "invite", null);
		}
		return login(r, u);
	}

	static User inviter(String code) {
		for (User u : users.values())
			if (u.inviteCode.equalsIgnoreCase(code))
				return u;
		return null;
	}

	static Object getForgetCode(Req r) {
		String phone = r.opt("phone");
		checkPhone(phone);
		if (byPhone(phone) == null)
			throw new Fail(1005, "该手机号未注册");
		sendSms("forget", phone);
		return new Reply(0, "验证码已发送", null);
	}

	/** Answers SessionInfo: key and uid for forgetResetPwd. */
	static Object checkForgetCode(Req r) {
		String phone = r.opt("phone");
		checkSms("forget", phone, r.opt("code"));
		User u = byPhone(phone);
		return Json.obj("key", newKey("forget", u.uid), "uid", u.uid);
	}

	static Object forgetResetPwd(Req r) {
		String password = decrypted(r, "password");
		String uid = peekKey("forget", r.opt("key"));
		if (!uid.equals(r.opt("uid")))
			throw new Fail(1013, "用户不一致");
		if (password.length() < 6)
			throw new Fail(1009, "密码至少6位");
		keys.remove(r.opt("key"));
		users.get(uid).password = password;
		sessions.values().removeIf(uid::equals);
		return new Reply(0, "密码已重置", null);
	}

	static Object modifyPwd(Req r) {
		User u = need(r);
		String oldPwd = decrypted(r, "oldPwd"), newPwd = decrypted(r, "newPwd");
		if (!u.password.isEmpty() && !u.password.equals(oldPwd))
			throw new Fail(1010, "原密码错误");
		if (newPwd.length() < 6)
			throw new Fail(1009, "密码至少6位");
		u.password = newPwd;
		u.token = hex(8);
		return new Reply(0, "密码修改成功", Json.obj("uid", u.uid, "token", u.token));
	}

	static void phoneFree(String phone) {
		checkPhone(phone);
		if (byPhone(phone) != null)
			throw new Fail(1007, "该手机号已被其他账号使用");
	}

	static Object bindPhoneGetCode(Req r) {
		need(r);
		phoneFree(r.opt("phone"));
		sendSms("bind", r.opt("phone"));
		return new Reply(0, "验证码已发送", null);
	}

	static Object bindPhoneByNew(Req r) {
		User u = need(r);
		String phone = r.opt("phone");
		phoneFree(phone);
		checkSms("bind", phone, r.opt("code"));
		u.phone = phone;
		completeTasks(u, "bindPhone", null);
		return new Reply(0, "绑定成功", Json.obj("phone", phone));
	}

	static Object getOriginalPhoneCode(Req r) {
		User u = need(r);
		if (u.phone.isEmpty())
			throw new Fail(1011, "尚未绑定手机号");
		sendSms("original", u.phone);
		return new Reply(0, "验证码已发送", null);
	}

	/** Answers SessionInfo: the key that modifyUserPhone needs. */
	static Object validateOriginalPhone(Req r) {
		User u = need(r);
		checkSms("original", u.phone, r.opt("code"));
		return Json.obj("key", newKey("modifyPhone", u.uid), "uid", u.uid);
	}

	static Object getModifiedPhoneCode(Req r) {
		need(r);
		phoneFree(r.opt("phone"));
		sendSms("modify", r.opt("phone"));
		return new Reply(0, "验证码已发送", null);
	}

	static Object modifyUserPhone(Req r) {
		User u = need(r);
		String phone = r.opt("phone");
		phoneFree(phone);
		checkSms("modify", phone, r.opt("code"));
		if (!u.uid.equals(useKey("modifyPhone", r.opt("key"))))
			throw new Fail(1013, "操作已过期，请重新验证");
		u.phone = phone;
		message(u, "手机号已更换", "您的绑定手机号已更换为 " + phone + "。");
		return new Reply(0, "手机号修改成功", Json.obj("phone", phone));
	}

	/** UserProfile keys; every key is present (the model uses getString). */
	static Object userInfo(Req r) {
		User u = need(r);
		return Json.obj("avatar", r.url(u.avatar), "nick", u.nick, "sex", u.sex, "city", u.city, "birthday",
				u.birthday, "phone", u.phone, "email", u.email, "weibo", u.weibo);
	}

	/** Changes the fields that are sent: nick, sex, city, birthday, avatar (URL from user/head or a file name). */
	static Object update(Req r) {
		User u = need(r);
		if (r.get("nick") != null) {
			if (r.opt("nick").isEmpty() || r.opt("nick").length() > 20)
				throw new Fail(1014, "昵称长度应为1到20个字");
			u.nick = r.opt("nick");
		}
		if (r.get("sex") != null)
			u.sex = "1".equals(r.opt("sex")) ? 1 : 0;
		if (r.get("city") != null)
			u.city = r.opt("city");
		if (r.get("birthday") != null)
			u.birthday = r.opt("birthday");
		if (r.get("avatar") != null) {
			String name = r.opt("avatar");
			name = name.substring(name.lastIndexOf('/') + 1);
			if (!files.containsKey(name))
				throw new Fail(1015, "头像文件不存在");
			u.avatar = "/files/" + name;
		}
		return new Reply(0, "修改成功", null);
	}

	/** Multipart upload of "pic"; answers AvatarResult: avatar = URL of the stored file. */
	static Object head(Req r) {
		User u = need(r);
		return Json.obj("avatar", r.url(saveUpload(r, "avatar_" + u.uid)));
	}

	static String saveUpload(Req r, String prefix) {
		byte[] data = r.files.get("pic");
		if (data == null || data.length == 0)
			throw new Fail(1016, "没有收到图片");
		String orig = r.fileNames.getOrDefault("pic", "");
		String ext = orig.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String name = prefix + "_" + (nextSeq++) + ext;
		files.put(name, data);
		return "/files/" + name;
	}

	/** AccountCounters: unread messages, points, balance, collection size. */
	static Object infoNumber(Req r) {
		User u = need(r);
		int unread = 0;
		for (Map<String, Object> msg : u.messages)
			if (n(msg, "status") == 0)
				unread++;
		return Json.obj("messages", String.valueOf(unread), "point", String.valueOf(u.points), "deposit",
				money(u.cents), "love", String.valueOf(u.loves.size()));
	}

	/** Invite info (HeroUnion / InviteInfo). */
	static Object heroUnion(Req r) {
		User u = need(r);
		List<Object> guides = new ArrayList<>();
		for (Object g : (List<?>) seed.get("inviteGuides"))
			guides.add(g.toString().replace("{bonus}", s(seed, "inviteBonus")));
		return Json.obj("imageUrl", r.url("/img/invite.png"), "guides", guides, "personNum",
				String.valueOf(u.invited), "bonus", money(u.inviteCents), "inviteCode", u.inviteCode,
				"shareContent", "我在转发文章赚收益，注册时填我的邀请码 ",
				"shareUrl", r.url("/invite/"));
	}
}
