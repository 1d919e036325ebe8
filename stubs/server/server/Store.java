// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.Main.Fail;
import server.Main.Req;

/** In-memory state of the stand-in, the seed catalogue and shared helpers. Callers hold the class lock. */
final class Store {
	static final int PAGE_SIZE = 5;
	static final SecureRandom RND = new SecureRandom();

	static Map<String, Object> seed;
	static List<Map<String, Object>> cities, categories, articles, games, goods, awards, tasks, merchants;

	static final Map<String, User> users = new LinkedHashMap<>(); // uid -> user
	static final Map<String, String> sessions = new HashMap<>(); // sid -> uid
	static final Map<String, String> rawTokens = new HashMap<>(); // did -> token handed out by user/rawToken
	static final Map<String, String[]> smsCodes = new HashMap<>(); // purpose:phone -> {code, expiry ms}
	static final Map<String, String> captchas = new HashMap<>(); // did -> picture code
	static final Map<String, Integer> loginFailures = new HashMap<>(); // did -> failed password logins
	static final Map<String, String[]> keys = new HashMap<>(); // one-time key -> {purpose, phone or uid, extra}
	static final Map<String, byte[]> files = new HashMap<>(); // uploaded files by name
	static final List<Map<String, Object>> feedback = new ArrayList<>();
	static final List<Map<String, Object>> estimates = new ArrayList<>();
	static final Set<String> dids = new HashSet<>();
	static int nextUid = 10001, nextSeq = 1;

	/** One account with everything the server keeps about it. */
	static final class User {
		String uid, phone = "", password = "", nick, city = "", birthday = "", email = "", weibo = "", avatar = "";
		String token, inviteCode, thirdKey = "";
		int sex, points, invited;
		long cents, inviteCents, withdrawVerifiedUntil;
		final List<String> loves = new ArrayList<>(); // article ids, newest first
		final List<Map<String, Object>> messages = new ArrayList<>(); // newest first
		final List<Map<String, Object>> ledger = new ArrayList<>(); // points records, newest first
		final List<Map<String, Object>> incomes = new ArrayList<>(); // {time, date, kind, articleId, cents}
		final List<Map<String, Object>> withdrawals = new ArrayList<>();
		final List<Map<String, Object>> receivers = new ArrayList<>();
		final List<Map<String, Object>> exchanges = new ArrayList<>(); // newest first
		final List<Map<String, Object>> lotteries = new ArrayList<>(); // newest first
		final TreeMap<String, Integer> signIns = new TreeMap<>(); // yyyy-MM-dd -> points
		final Set<String> tasksDone = new HashSet<>();
		final Set<String> rewardedArticles = new HashSet<>();
		final Map<String, Map<String, Object>> shareEntries = new HashMap<>(); // articleId -> ledger record type 1
		final Map<String, String> lastShareStatus = new HashMap<>(); // articleId -> status of fans/share
	}

	@SuppressWarnings("unchecked")
	static void load(String json) {
		seed = (Map<String, Object>) Json.parse(json);
		cities = list(seed.get("cities"));
		categories = list(seed.get("categories"));
		articles = list(seed.get("articles"));
		games = list(seed.get("games"));
		goods = list(seed.get("goods"));
		awards = list(((Map<String, Object>) seed.get("lottery")).get("awards"));
		tasks = list(seed.get("tasks"));
		merchants = list(seed.get("merchants"));
		for (Map<String, Object> a : list(seed.get("accounts"))) { // ready-made accounts, income dated back from today
			User u = newUser(s(a, "phone"), s(a, "nick"));
			u.password = s(a, "password");
			for (Map<String, Object> in : list(a.get("incomes"))) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -n(in, "daysAgo"));
				long t = c.getTimeInMillis(), cents = n(in, "cents");
				u.cents += cents;
				u.incomes.add(Json.obj("time", t, "date", day(t), "kind", s(in, "kind"), "articleId", s(in, "articleId"), "cents", cents));
			}
		}
	}

	// ------------------------------------------------------------------ seed access

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
	}

	static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString();
	}

	static int n(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).intValue() : v == null || v.toString().isEmpty() ? 0 : Integer.parseInt(v.toString());
	}

	static boolean b(Map<String, Object> m, String k) {
		return Boolean.TRUE.equals(m.get(k));
	}

	static void inc(Map<String, Object> m, String k, int by) {
		m.put(k, (long) (n(m, k) + by));
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
		for (Map<String, Object> m : l)
			if (s(m, key).equals(value))
				return m;
		return null;
	}

	static Map<String, Object> article(String id) {
		Map<String, Object> a = find(articles, "id", id);
		if (a == null)
			throw new Fail(2030, "文章不存在");
		return a;
	}

	/** A city by id, code or name; null if none matches. */
	static Map<String, Object> city(String key) {
		for (Map<String, Object> c : cities)
			if (key.equals(s(c, "id")) || key.equals(s(c, "code")) || (!key.isEmpty() && key.startsWith(s(c, "name"))))
				return c;
		return null;
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size())
			return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	// ------------------------------------------------------------------ reply shapes

	/** A city in the keys of ListItem (the app's city config and city list entries). */
	static Map<String, Object> cityItem(Map<String, Object> c) {
		return Json.obj("id", s(c, "id"), "code", s(c, "code"), "name", s(c, "name"), "cityCode", s(c, "code"),
				"cityName", s(c, "name"), "userId", s(c, "id"));
	}

	/** An article in the keys of ArticleItem. */
	static Map<String, Object> articleItem(Req r, Map<String, Object> a) {
		return Json.obj("id", s(a, "id"), "title", s(a, "title"), "description", s(a, "description"),
				"imageUrl", r.url(s(a, "image")), "url", r.url("/article/" + s(a, "id") + ".html"),
				"publishTime", s(a, "publishTime"), "readCount", String.valueOf(n(a, "readCount")),
				"shareCount", String.valueOf(n(a, "shareCount")), "shareBonus", s(a, "shareBonus"),
				"readBonus", s(a, "readBonus"), "type", n(a, "type"));
	}

	/** A game in the keys of ArticleBanner. */
	static Map<String, Object> banner(Req r, Map<String, Object> g) {
		return Json.obj("id", s(g, "id"), "title", s(g, "title"), "description", s(g, "description"),
				"imageUrl", r.url(s(g, "image")), "url", r.url(s(g, "url")), "startTime", s(g, "startTime"),
				"isTodayTest", b(g, "today"), "isNewRecommend", !b(g, "today"));
	}

	/** Copy of a stored record with the named path fields turned into absolute URLs. */
	static Map<String, Object> withUrls(Req r, Map<String, Object> m, String... urlKeys) {
		Map<String, Object> out = new LinkedHashMap<>(m);
		for (String k : urlKeys)
			if (out.containsKey(k))
				out.put(k, r.url(s(out, k)));
		return out;
	}

	// ------------------------------------------------------------------ accounts and sessions

	static User user(Req r) {
		String uid = sessions.get(r.device("sid"));
		if (uid == null)
			return null;
		List<String> given = r.all("uid");
		if (!given.isEmpty() && !given.contains(uid))
			return null;
		return users.get(uid);
	}

	static User need(Req r) {
		User u = user(r);
		if (u == null)
			throw new Fail(1001, "请先登录");
		return u;
	}

	static User byPhone(String phone) {
		for (User u : users.values())
			if (phone.equals(u.phone))
				return u;
		return null;
	}

	static User newUser(String phone, String nick) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.phone = phone;
		u.nick = nick;
		u.token = hex(8);
		u.inviteCode = "Z" + u.uid;
		users.put(u.uid, u);
		message(u, "欢迎加入", "欢迎使用！转发文章即可赚取收益和积分。");
		return u;
	}

	/** Opens a session and answers the keys of LoginResponse. */
	static Map<String, Object> login(Req r, User u) {
		String sid = hex(16);
		sessions.put(sid, u.uid);
		return Json.obj("uid", u.uid, "sid", sid, "token", u.token, "nickname", u.nick, "nick", u.nick,
				"phone", u.phone, "avatar", r.url(u.avatar));
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}"))
			throw new Fail(1006, "手机号格式不正确");
	}

	/** The SMS gateway: the code is printed on the console and kept for ten minutes. */
	static void sendSms(String purpose, String phone) {
		String code = String.format("%06d", RND.nextInt(1000000));
		smsCodes.put(purpose + ":" + phone, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000) });
		System.out.println("SMS to " + phone + ": " + code + "  (" + purpose + ")");
	}

	static void checkSms(String purpose, String phone, String code) {
		String[] kept = smsCodes.get(purpose + ":" + phone);
		if (kept == null || Long.parseLong(kept[1]) < System.currentTimeMillis())
			throw new Fail(1012, "验证码已失效，请重新获取");
		if (!kept[0].equals(code))
			throw new Fail(1012, "验证码错误");
		smsCodes.remove(purpose + ":" + phone);
	}

	/** A one-time key for a later step (register, reset, phone change). */
	static String newKey(String purpose, String who) {
		String k = hex(12);
		keys.put(k, new String[] { purpose, who });
		return k;
	}

	static String useKey(String purpose, String key) {
		String who = peekKey(purpose, key);
		keys.remove(key);
		return who;
	}

	/** The phone or uid a one-time key stands for; the key stays until the step succeeds. */
	static String peekKey(String purpose, String key) {
		String[] k = keys.get(key);
		if (k == null || !k[0].equals(purpose))
			throw new Fail(1013, "操作已过期，请重新验证");
		return k[1];
	}

	// ------------------------------------------------------------------ Crypt (AES/ECB/PKCS5, key MD5(token), Base64)

	static String encrypt(String plain, String token) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(token), "AES"));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String b64, String token) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(token), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(b64.replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Decrypts a form field with the token this did was given; fails when it can't. */
	static String decrypted(Req r, String name) {
		String token = rawTokens.get(r.device("did"));
		if (token == null)
			throw new Fail(1003, "请先获取token");
		for (String v : r.all(name)) {
			String plain = decrypt(v, token);
			if (plain != null)
				return plain;
		}
		throw new Fail(1004, "参数解密失败");
	}

	private static byte[] md5(String s) throws Exception {
		return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RND.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	// ------------------------------------------------------------------ ledgers

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static String today() {
		return day(System.currentTimeMillis());
	}

	static String money(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	static long cents(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (Exception e) {
			return -1;
		}
	}

	/** Adds (or takes, when negative) points and records it as a PointDetail of type 0 or 2. */
	static Map<String, Object> points(User u, int pts, String title, String desc, int type, String image) {
		u.points += pts;
		Map<String, Object> rec = Json.obj("smallImage", image, "title", title, "time", now(), "type", type,
				"point", (pts >= 0 ? "+" : "") + pts, "desc", desc, "code", "", "children", "");
		u.ledger.add(0, rec);
		return rec;
	}

	/** Share and read points of one article, kept in one PointDetail of type 1. */
	static void sharePoints(User u, Map<String, Object> a, int share, int read) {
		Map<String, Object> rec = u.shareEntries.get(s(a, "id"));
		if (rec == null) {
			rec = Json.obj("smallImage", s(a, "image"), "title", s(a, "title"), "time", now(), "type", 1, "point", "+0",
					"desc", "转发文章", "code", "", "sharePoints", 0, "readPoints", 0);
			u.shareEntries.put(s(a, "id"), rec);
			u.ledger.add(0, rec);
		}
		inc(rec, "sharePoints", share);
		inc(rec, "readPoints", read);
		rec.put("point", "+" + (n(rec, "sharePoints") + n(rec, "readPoints")));
		u.points += share + read;
	}

	static void income(User u, long cents, String kind, String articleId) {
		u.cents += cents;
		long t = System.currentTimeMillis();
		u.incomes.add(Json.obj("time", t, "date", day(t), "kind", kind, "articleId", articleId, "cents", cents));
	}

	static void message(User u, String title, String content) {
		u.messages.add(0, Json.obj("msgId", String.valueOf(nextSeq++), "head", "/img/msg.png", "title", title,
				"content", content, "time", System.currentTimeMillis() / 1000, "status", 0, "type", 0));
	}

	static String taskKey(Map<String, Object> t) {
		return "everyday".equals(s(t, "group")) ? s(t, "taskId") + "@" + today() : s(t, "taskId");
	}

	/** Completes the open tasks of a kind (signIn, share, invite, bindPhone, install) and pays their points. */
	static void completeTasks(User u, String kind, String taskId) {
		for (Map<String, Object> t : tasks) {
			if (!kind.equals(s(t, "kind")) || (taskId != null && !taskId.equals(s(t, "taskId"))))
				continue;
			if (u.tasksDone.add(taskKey(t)))
				points(u, n(t, "point"), "任务奖励：" + s(t, "title"), "完成任务", 0, s(t, "icon"));
		}
	}

	static List<Map<String, Object>> reversed(List<Map<String, Object>> l) {
		List<Map<String, Object>> out = new ArrayList<>(l);
		Collections.reverse(out);
		return out;
	}
}
