// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import static server.Store.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Main.Action;
import server.Main.Fail;
import server.Main.Reply;
import server.Main.Req;

/** Points: mall, goods, exchanges, receivers, lottery, ledger, sign-in and tasks. */
final class PointsApi {
	static void register(Map<String, Action> m) {
		m.put("fans/pointsMall", PointsApi::mall);
		m.put("fans/goods", PointsApi::goods);
		m.put("user/exchangeGoods", PointsApi::exchangeGoods);
		m.put("user/exchangeGoodsFinished", PointsApi::exchangeFinished);
		m.put("user/userExchangeGoods", PointsApi::userExchanges);
		m.put("user/saveReceiver", PointsApi::saveReceiver);
		m.put("fans/lottery", PointsApi::lottery);
		m.put("user/drawLottery", PointsApi::drawLottery);
		m.put("user/userLotteries", PointsApi::userLotteries);
		m.put("user/userPoints", PointsApi::userPoints);
		m.put("user/signIn", PointsApi::signIn);
		m.put("user/userSignIn", PointsApi::userSignIn);
		m.put("user/userMonthSignIn", PointsApi::userMonthSignIn);
		m.put("user/userTasks", PointsApi::userTasks);
		m.put("user/task", PointsApi::task);
		m.put("user/userInstallApp", PointsApi::installApp);
	}

	/** PointMallHome: the user's points, goods sorted by orderType (addTime, point, left) and order, slides, activities. */
	static Object mall(Req r) {
		User u = user(r);
		String orderType = r.opt("orderType").isEmpty() ? "addTime" : r.opt("orderType");
		List<Map<String, Object>> all = new ArrayList<>(Store.goods);
		Comparator<Map<String, Object>> cmp = "addTime".equals(orderType)
				? Comparator.comparing((Map<String, Object> g) -> s(g, "addTime"))
				: Comparator.comparing((Map<String, Object> g) -> n(g, orderType));
		all.sort("ASC".equalsIgnoreCase(r.opt("order")) ? cmp : cmp.reversed());
		List<Object> goods = new ArrayList<>(), slides = new ArrayList<>(), activities = new ArrayList<>();
		for (Map<String, Object> g : page(all, r.page()))
			goods.add(Json.obj("goodsId", s(g, "goodsId"), "title", s(g, "title"), "point", s(g, "point"), "left",
					s(g, "left"), "smallImage", r.url(s(g, "image"))));
		for (Map<String, Object> sl : list(seed.get("slides")))
			slides.add(withUrls(r, sl, "coverImage", s(sl, "url").startsWith("/") ? "url" : "")); // else a screen's class name
		for (Map<String, Object> a : list(seed.get("activities")))
			activities.add(withUrls(r, a, "icon"));
		return Json.obj("point", String.valueOf(u == null ? 0 : u.points), "goods", goods, "slides", slides,
				"activities", activities);
	}

	static Map<String, Object> goodsOf(String id) {
		Map<String, Object> g = find(Store.goods, "goodsId", id);
		if (g == null)
			throw new Fail(2040, "商品不存在");
		return g;
	}

	static int ratio() {
		return n(seed, "pointsPerYuan");
	}

	static long centsFor(int points) {
		return (points * 100L + ratio() - 1) / ratio();
	}

	/**
	 * GoodsDetail under "goods". status: 0 = exchange, 1 = points short but the balance covers it (金额兑换),
	 * 2 = sold out.
	 */
	static Object goods(Req r) {
		Map<String, Object> g = goodsOf(r.opt("goodsId"));
		User u = user(r);
		int status = 0;
		String hint = "立即兑换";
		if (n(g, "left") <= 0) {
			status = 2;
			hint = "已兑完";
		} else if (u != null && u.points < n(g, "point") && u.cents >= centsFor(n(g, "point") - u.points)) {
			status = 1;
			hint = "积分不足，金额兑换";
		}
		return Json.obj("goods", Json.obj("goodsId", s(g, "goodsId"), "title", s(g, "title"), "point", s(g, "point"),
				"price", s(g, "price"), "desc", s(g, "desc"), "scope", s(g, "scope"), "left", s(g, "left"),
				"coverImage", r.url(s(g, "image")), "status", status, "hint", hint, "process", g.get("process"),
				"notice", g.get("notice")));
	}

	/**
	 * Takes cost points. When points are short: with exchange=1 the shortfall is bought from the balance;
	 * with exchange=0 the answer is 2044 (balance covers it, ask to confirm) or 2043 (it can't: go earn).
	 */
	static void pay(User u, int cost, String exchange, String title, String image) {
		if (u.points < cost) {
			int shortfall = cost - u.points;
			long need = centsFor(shortfall);
			if (u.cents < need)
				throw new Fail(2043, "您的积分不足，还差" + shortfall + "积分，快去【首页转发文章】赚积分吧");
			if (!"1".equals(exchange))
				throw new Fail(2044, "您当前积分不足，是否使用【金额兑换积分】？将从余额扣除" + money(need) + "元");
			u.cents -= need;
			u.withdrawals.add(0, Json.obj("time", now(), "money", money(need), "account", "", "accountName", "兑换积分"));
			points(u, shortfall, "金额兑换积分", "余额支付" + money(need) + "元", 0, "/img/points.png");
		}
		points(u, -cost, title, "消耗积分", 0, image);
	}

	/** GiftInfo: title, notice, delivery type (1 code, 2 phone, 3 address), code, the user's receivers. */
	static Object exchangeGoods(Req r) {
		User u = need(r);
		Map<String, Object> g = goodsOf(r.opt("goodsId"));
		if (n(g, "left") <= 0)
			throw new Fail(2045, "商品已兑完");
		pay(u, n(g, "point"), r.opt("exchange"), "兑换：" + s(g, "title"), s(g, "image"));
		inc(g, "left", -1);
		int type = n(g, "type");
		String code = String.format("%08d", RND.nextInt(100000000));
		Map<String, Object> rec = u.ledger.get(0); // the record pay() just wrote
		rec.put("type", 2);
		rec.put("code", code);
		rec.put("children", s(g, "goodsId"));
		rec.put("desc", type == 1 ? "已发放" : "待提交");
		u.exchanges.add(0, Json.obj("code", code, "goodsId", s(g, "goodsId"), "title", s(g, "title"), "time", now(),
				"type", type, "status", type == 1 ? 1 : 0));
		String notice = type == 1 ? "兑换成功！兑换码：" + code + "，请在有效期内使用。"
				: type == 2 ? "兑换成功！请填写接收充值的手机号。" : "兑换成功！请选择收货地址。";
		message(u, "兑换成功", s(g, "title") + "：" + notice);
		List<Object> receivers = new ArrayList<>(u.receivers);
		return Json.obj("title", s(g, "title"), "notice", notice, "type", type, "code", code, "goodsId",
				s(g, "goodsId"), "quantity", 1, "receivers", receivers);
	}

	/** Delivery data for an exchange (by exchange code or goodsId): 2002 when the phone is not valid. */
	static Object exchangeFinished(Req r) {
		User u = need(r);
		Map<String, Object> ex = null;
		for (Map<String, Object> e : u.exchanges)
			if (n(e, "status") == 0 && (s(e, "code").equals(r.opt("code")) || s(e, "goodsId").equals(r.opt("code")))) {
				ex = e;
				break;
			}
		if (ex == null)
			throw new Fail(2046, "没有待提交的兑换");
		if (!r.opt("call").matches("1\\d{10}"))
			throw new Fail(2002, "手机号格式不正确，请重新输入");
		if (n(ex, "type") == 3 && (r.opt("name").isEmpty() || r.opt("address").isEmpty()))
			throw new Fail(2003, "请填写完整的收货信息");
		ex.put("status", 1);
		ex.put("call", r.opt("call"));
		ex.put("name", r.opt("name"));
		ex.put("address", r.opt("address"));
		for (Map<String, Object> rec : u.ledger)
			if (s(rec, "code").equals(s(ex, "code")))
				rec.put("desc", "已提交");
		return new Reply(0, "提交成功，我们会尽快处理", null);
	}

	/** ExchangeHistory: goods = the user's exchanges, newest first. */
	static Object userExchanges(Req r) {
		User u = need(r);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : u.exchanges)
			out.add(Json.obj("title", s(e, "title"), "time", s(e, "time"), "goodsId", s(e, "goodsId")));
		return Json.obj("goods", out);
	}

	/** Adds (empty index) or changes a receiver {index, name, address, call}. */
	static Object saveReceiver(Req r) {
		User u = need(r);
		if (r.opt("name").isEmpty() || r.opt("address").isEmpty())
			throw new Fail(2003, "请填写完整的收货信息");
		checkPhone(r.opt("call"));
		Map<String, Object> rec;
		if (r.opt("index").isEmpty()) {
			rec = Json.obj("index", String.valueOf(nextSeq++));
			u.receivers.add(rec);
		} else {
			rec = find(u.receivers, "index", r.opt("index"));
			if (rec == null)
				throw new Fail(2004, "收货地址不存在");
		}
		rec.put("name", r.opt("name"));
		rec.put("address", r.opt("address"));
		rec.put("call", r.opt("call"));
		return new Reply(0, "保存成功", rec);
	}

	/** PointRewards: the user's points, points per draw, the 8 awards, the rules. */
	static Object lottery(Req r) {
		User u = user(r);
		Map<String, Object> l = map(seed.get("lottery"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : awards)
			out.add(Json.obj("goodsId", s(a, "goodsId"), "title", s(a, "title"), "smallImage", r.url(s(a, "image"))));
		return Json.obj("point", u == null ? 0 : u.points, "pointOnce", n(l, "pointOnce"), "award", out, "rule",
				l.get("rule"));
	}

	/** One draw (GoodsBrief of the award won); the draw costs pointOnce, see pay() for 2043/2044. */
	static Object drawLottery(Req r) {
		User u = need(r);
		pay(u, n(map(seed.get("lottery")), "pointOnce"), r.opt("exchange"), "幸运抽奖", "/img/lottery.png");
		int total = 0;
		for (Map<String, Object> a : awards)
			if (!"goods".equals(s(a, "kind")) || n(a, "left") > 0)
				total += n(a, "weight");
		int pick = RND.nextInt(Math.max(1, total));
		Map<String, Object> won = null;
		for (Map<String, Object> a : awards) {
			if ("goods".equals(s(a, "kind")) && n(a, "left") <= 0)
				continue;
			pick -= n(a, "weight");
			if (pick < 0) {
				won = a;
				break;
			}
		}
		String notice;
		if (won == null || "none".equals(s(won, "kind"))) {
			won = find(awards, "kind", "none");
			notice = "很遗憾没有中奖(再接再厉)！"; // the app colours the (…) part
		} else {
			String code = String.format("L%07d", RND.nextInt(10000000));
			boolean goodsPrize = "goods".equals(s(won, "kind"));
			if (goodsPrize) {
				inc(won, "left", -1);
				notice = "恭喜中奖！(领奖码：" + code + ")工作人员会与您联系。";
			} else {
				points(u, n(won, "value"), "抽奖奖励：" + s(won, "title"), "幸运抽奖", 0, s(won, "image"));
				notice = "恭喜获得(" + n(won, "value") + "积分)，已放入您的账户。";
			}
			u.lotteries.add(0, Json.obj("title", s(won, "title"), "dateTime", now(), "lotteryCode", code, "status",
					goodsPrize ? 0 : 1));
			message(u, "抽奖中奖", s(won, "title") + "：" + notice);
		}
		return Json.obj("goodsId", s(won, "goodsId"), "title", s(won, "title"), "smallImage", r.url(s(won, "image")),
				"notice", notice);
	}

	/** LotteryHistory: lotteries won, newest first, paged (status 0 = to collect, 1 = paid out). */
	static Object userLotteries(Req r) {
		User u = need(r);
		return Json.obj("lotteries", page(u.lotteries, r.page()));
	}

	/** PointDetailPage: point and detail records; type 0 = all, 1 = earned, 2 = spent (exchanges, draws). */
	static Object userPoints(Req r) {
		User u = need(r);
		String type = r.opt("type");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> rec : u.ledger) {
			boolean earned = !s(rec, "point").startsWith("-");
			if ("1".equals(type) && !earned || "2".equals(type) && earned)
				continue;
			all.add(rec);
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> rec : page(all, r.page())) {
			Map<String, Object> d = withUrls(r, rec, "smallImage");
			if (n(rec, "type") == 1) {
				d.remove("sharePoints");
				d.remove("readPoints");
				d.put("children", Json.obj("share", Json.obj("point", "+" + n(rec, "sharePoints"), "hint",
						"分享奖励：+" + n(rec, "sharePoints") + "积分"), "read", Json.obj("point",
						"+" + n(rec, "readPoints"), "hint", "阅读奖励：+" + n(rec, "readPoints") + "积分")));
			}
			out.add(d);
		}
		return Json.obj("point", String.valueOf(u.points), "detail", out);
	}

	/** Days signed in a row, ending today (when signed today) or yesterday. */
	static int streak(User u) {
		Calendar c = Calendar.getInstance();
		if (!u.signIns.containsKey(today()))
			c.add(Calendar.DATE, -1);
		int days = 0;
		while (u.signIns.containsKey(day(c.getTimeInMillis()))) {
			days++;
			c.add(Calendar.DATE, -1);
		}
		return days;
	}

	static int signInPoints(int dayInRow) {
		Map<String, Object> rule = map(seed.get("signIn"));
		return n(rule, "base") + Math.min(dayInRow - 1, n(rule, "maxExtra"));
	}

	static Object signIn(Req r) {
		User u = need(r);
		if (u.signIns.containsKey(today()))
			throw new Fail(2051, "今天已经签到过了，明天再来吧");
		int days = streak(u) + 1, pts = signInPoints(days);
		u.signIns.put(today(), pts);
		points(u, pts, "每日签到", "连续签到" + days + "天", 0, "/img/signin.png");
		completeTasks(u, "signIn", null);
		return new Reply(0, "签到成功，获得" + pts + "积分", Json.obj("point", String.valueOf(u.points), "todayPoint",
				String.valueOf(pts), "day", String.valueOf(days)));
	}

	/** SignInInfo keys: monthSignIn = {"M-d": points} of one month. */
	static Map<String, Object> month(User u, int year, int month) {
		Map<String, Object> out = Json.obj();
		String prefix = String.format("%04d-%02d-", year, month);
		for (Map.Entry<String, Integer> e : u.signIns.entrySet())
			if (e.getKey().startsWith(prefix))
				out.put(month + "-" + Integer.parseInt(e.getKey().substring(8)), String.valueOf(e.getValue()));
		return out;
	}

	static Object userSignIn(Req r) {
		User u = need(r);
		Calendar c = Calendar.getInstance();
		boolean signed = u.signIns.containsKey(today());
		int days = streak(u);
		return Json.obj("point", String.valueOf(u.points), "todayPoint",
				String.valueOf(signed ? u.signIns.get(today()) : signInPoints(days + 1)), "day", String.valueOf(days),
				"monthSignIn", month(u, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
	}

	/** month: "M", "Y-M" or "Y-M-…"; the month is the last number, a 4-digit first number is the year. */
	static Object userMonthSignIn(Req r) {
		User u = need(r);
		String[] parts = r.opt("month").split("\\D+");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;
		try {
			month = Integer.parseInt(parts[parts.length - 1]);
			if (parts.length > 1 && parts[0].length() == 4)
				year = Integer.parseInt(parts[0]);
		} catch (Exception e) {
			throw new Fail(2052, "月份格式不正确");
		}
		return Json.obj("point", String.valueOf(u.points), "monthSignIn", month(u, year, month));
	}

	static Map<String, Object> taskItem(Req r, User u, Map<String, Object> t, String url) {
		boolean done = u != null && u.tasksDone.contains(taskKey(t));
		return Json.obj("taskId", s(t, "taskId"), "title", s(t, "title"), "status", done ? 2 : 1, "icon",
				r.url(s(t, "icon")), "point", "+" + n(t, "point") + "积分", "package", s(t, "package"), "url", r.url(url));
	}

	/** TaskCenter: activity, everyday and advance groups; status 1 = open, 2 = done. */
	static Object userTasks(Req r) {
		User u = user(r);
		List<Object> everyday = new ArrayList<>(), advance = new ArrayList<>();
		for (Map<String, Object> t : tasks)
			("everyday".equals(s(t, "group")) ? everyday : advance)
					.add(taskItem(r, u, t, "/task/" + s(t, "taskId") + ".html"));
		Map<String, Object> act = map(seed.get("taskActivity"));
		return Json.obj("activity", Json.obj("coverImage", r.url(s(act, "coverImage")), "url", r.url(s(act, "url"))),
				"everyday", Json.obj("title", "每日任务", "tasks", everyday), "advance",
				Json.obj("title", "进阶任务", "tasks", advance));
	}

	static Map<String, Object> taskOf(String id) {
		Map<String, Object> t = find(tasks, "taskId", id);
		if (t == null)
			throw new Fail(2053, "任务不存在");
		return t;
	}

	/** TaskItem of one task with the URL of its page. */
	static Object task(Req r) {
		Map<String, Object> t = taskOf(r.opt("taskId"));
		return taskItem(r, user(r), t, "/task/" + s(t, "taskId") + ".html");
	}

	/** The task's app is installed: an install task is completed and paid once. */
	static Object installApp(Req r) {
		User u = need(r);
		Map<String, Object> t = taskOf(r.opt("taskId"));
		if (!"install".equals(s(t, "kind")))
			throw new Fail(2054, "该任务不是安装任务");
		boolean before = u.tasksDone.contains(taskKey(t));
		completeTasks(u, "install", s(t, "taskId"));
		return new Reply(0, before ? "该任务已完成过" : "任务完成，获得" + n(t, "point") + "积分",
				taskItem(r, u, t, "/task/" + s(t, "taskId") + ".html?done=1"));
	}
}
