// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import static server.Store.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.Main.Action;
import server.Main.Fail;
import server.Main.Reply;
import server.Main.Req;

/** Income: totals, the 7-day chart, per-day records, a day's articles, withdrawals against the balance. */
final class IncomeApi {
	static void register(Map<String, Action> m) {
		m.put("user/income", IncomeApi::income);
		m.put("user/incomeList", IncomeApi::incomeList);
		m.put("user/incomeDetail", IncomeApi::incomeDetail);
		m.put("user/withdrawCode", IncomeApi::withdrawCode);
		m.put("user/withdrawVerify", IncomeApi::withdrawVerify);
		m.put("user/applyWithdraw", IncomeApi::applyWithdraw);
	}

	static long sumOn(User u, String date) {
		long c = 0;
		for (Map<String, Object> in : u.incomes)
			if (date.equals(s(in, "date")))
				c += ((Number) in.get("cents")).longValue();
		return c;
	}

	/** IncomeSummary: total = the balance that can be withdrawn, today, weekIncome (the 7 days before today, yesterday first), weekMax. */
	static Object income(Req r) {
		User u = need(r);
		List<Object> week = new ArrayList<>();
		long max = 0;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1); // yesterday first: the app labels the points yesterday, the day before, ...
		for (int i = 0; i < 7; i++, c.add(Calendar.DATE, -1)) {
			long v = sumOn(u, day(c.getTimeInMillis()));
			max = Math.max(max, v);
			week.add(money(v));
		}
		return Json.obj("total", money(u.cents), "today", money(sumOn(u, today())), "weekIncome", week, "weekMax",
				money(max));
	}

	/** IncomeDetailList: details per day with income, newest first, paged. */
	static Object incomeList(Req r) {
		User u = need(r);
		TreeMap<String, long[]> days = new TreeMap<>(); // date -> {cents, reads, shares, invites}
		for (Map<String, Object> in : u.incomes) {
			long[] d = days.computeIfAbsent(s(in, "date"), k -> new long[4]);
			d[0] += ((Number) in.get("cents")).longValue();
			d["read".equals(s(in, "kind")) ? 1 : "share".equals(s(in, "kind")) ? 2 : 3]++;
		}
		List<Object> all = new ArrayList<>();
		for (Map.Entry<String, long[]> e : days.descendingMap().entrySet())
			all.add(Json.obj("date", e.getKey(), "income", money(e.getValue()[0]), "readCount", e.getValue()[1],
					"shareCount", e.getValue()[2], "invite", e.getValue()[3]));
		return Json.obj("details", page(all, r.page()));
	}

	/** ArticleList: the articles that earned on one date (yyyy-MM-dd), each with its income of that day. */
	static Object incomeDetail(Req r) {
		User u = need(r);
		Map<String, long[]> byArticle = new LinkedHashMap<>(); // id -> {cents, reads, shares}
		for (Map<String, Object> in : u.incomes)
			if (s(in, "date").equals(r.opt("date")) && !s(in, "articleId").isEmpty()) {
				long[] d = byArticle.computeIfAbsent(s(in, "articleId"), k -> new long[3]);
				d[0] += ((Number) in.get("cents")).longValue();
				d["read".equals(s(in, "kind")) ? 1 : 2]++;
			}
		List<Object> all = new ArrayList<>();
		for (Map.Entry<String, long[]> e : byArticle.entrySet()) {
			Map<String, Object> item = articleItem(r, article(e.getKey()));
			item.put("income", money(e.getValue()[0]));
			item.put("readCount", String.valueOf(e.getValue()[1]));
			item.put("shareCount", String.valueOf(e.getValue()[2]));
			all.add(item);
		}
		return Json.obj("articles", page(all, r.page()), "banners", new ArrayList<>(), "recommendGames",
				new ArrayList<>(), "newTestTitle", "", "newTestImageUrl", "");
	}

	static Object withdrawCode(Req r) {
		User u = need(r);
		if (u.phone.isEmpty())
			throw new Fail(1011, "请先绑定手机号");
		if (!u.phone.equals(r.opt("phone")))
			throw new Fail(1018, "手机号与绑定的手机号不一致");
		sendSms("withdraw", u.phone);
		return new Reply(0, "验证码已发送", null);
	}

	/** AccountInfo: the last account used (recent) and the withdrawal notices; opens a 30-minute window. */
	static Object withdrawVerify(Req r) {
		User u = need(r);
		checkSms("withdraw", u.phone, r.opt("code"));
		u.withdrawVerifiedUntil = System.currentTimeMillis() + 30 * 60000;
		Map<String, Object> recent = Json.obj("account", "", "accountName", "");
		for (Map<String, Object> w : u.withdrawals)
			if (!s(w, "account").isEmpty()) {
				recent = Json.obj("account", s(w, "account"), "accountName", s(w, "accountName"));
				break;
			}
		return Json.obj("recent", recent, "notice", seed.get("withdrawNotices"), "balance", money(u.cents));
	}

	static Object applyWithdraw(Req r) {
		User u = need(r);
		if (u.withdrawVerifiedUntil < System.currentTimeMillis())
			throw new Fail(1019, "请先完成安全验证");
		long c = cents(r.opt("money"));
		if (c <= 0)
			throw new Fail(2060, "请输入正确的提现金额");
		if (c > u.cents)
			throw new Fail(2061, "余额不足，最多可提现" + money(u.cents) + "元");
		if (r.opt("account").isEmpty() || r.opt("accountName").isEmpty())
			throw new Fail(2062, "请填写收款账号和姓名");
		u.cents -= c;
		u.withdrawVerifiedUntil = 0;
		u.withdrawals.add(0, Json.obj("time", now(), "money", money(c), "account", r.opt("account"), "accountName",
				r.opt("accountName")));
		message(u, "提现申请已提交", "提现" + money(c) + "元到账户 " + r.opt("account") + "，预计1-3个工作日到账。");
		return new Reply(0, "提现申请已提交", Json.obj("balance", money(u.cents)));
	}
}
