// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import static server.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.Main.Action;
import server.Main.Fail;
import server.Main.Reply;
import server.Main.Req;

/** Catalogue and content: device, cities, categories, articles, games, share, collection, messages, misc. */
final class ContentApi {
	static void register(Map<String, Action> m) {
		m.put("fans/on", ContentApi::on);
		m.put("fans/types", ContentApi::types);
		m.put("fans/city", ContentApi::city);
		m.put("fans/cities", ContentApi::cities);
		m.put("fans/brands", ContentApi::brands);
		m.put("fans/spreads", ContentApi::spreads);
		m.put("fans/games", ContentApi::games);
		m.put("fans/brandArticle", ContentApi::brandArticle);
		m.put("fans/share", ContentApi::share);
		m.put("fans/shareFinished", ContentApi::shareFinished);
		m.put("user/love", ContentApi::love);
		m.put("user/userCollection", ContentApi::collection);
		m.put("user/multiCancelLove", ContentApi::multiCancelLove);
		m.put("user/messages", ContentApi::messages);
		m.put("user/emptyMessages", ContentApi::emptyMessages);
		m.put("user/readMessages", ContentApi::readMessages);
		m.put("version/index", ContentApi::version);
		m.put("test/ping", r -> new Reply(0, "pong", null));
		m.put("advise/advise", ContentApi::advise);
		m.put("data/special", ContentApi::special);
		m.put("data/merchant", ContentApi::merchant);
		m.put("estimate/write", ContentApi::writeEstimate);
		m.put("estimate/loadEstimates", ContentApi::loadEstimates);
		m.put("estimate/upload", r -> Json.obj("avatar", r.url(AccountApi.saveUpload(r, "estimate"))));
	}

	/** Device subscription: hands out a did to a device that has none, keeps the one it has. */
	static Object on(Req r) {
		String did = r.device("did");
		if (did.isEmpty())
			did = "D" + hex(10);
		dids.add(did);
		return Json.obj("did", did);
	}

	/** CategoryList: categories of NamedEntry {name = id, value = label, count = 1 articles / 2 game tab}. */
	static Object types(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : categories)
			out.add(Json.obj("name", s(c, "name"), "value", s(c, "value"), "count", n(c, "count")));
		return Json.obj("categories", out);
	}

	/** The city config (ListItem) for a located city name; the default city when the name is unknown. */
	static Object city(Req r) {
		Map<String, Object> c = Store.city(r.opt("name"));
		if (c == null)
			c = Store.city(s(seed, "defaultCity"));
		return cityItem(c);
	}

	/** CityList: hotCities and citiesByLetter {letter: [city]}. */
	static Object cities(Req r) {
		List<Object> hot = new ArrayList<>();
		TreeMap<String, List<Object>> byLetter = new TreeMap<>();
		for (Map<String, Object> c : Store.cities) {
			if (b(c, "hot"))
				hot.add(cityItem(c));
			byLetter.computeIfAbsent(s(c, "letter"), k -> new ArrayList<>()).add(cityItem(c));
		}
		return Json.obj("hotCities", hot, "citiesByLetter", byLetter);
	}

	static boolean inCity(Map<String, Object> a, String city) {
		if (s(a, "city").isEmpty() || city.isEmpty())
			return true;
		Map<String, Object> c = Store.city(city);
		return c != null && s(a, "city").equals(s(c, "id"));
	}

	/** ArticleList for the home tabs: articles of a category (0 = all) in a city, paged; the game tab adds banners. */
	static Object brands(Req r) {
		String type = r.opt("type"), city = r.opt("city");
		List<Object> items = new ArrayList<>();
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> a : articles)
			if ("brand".equals(s(a, "kind")) && inCity(a, city) && (type.isEmpty() || "0".equals(type) || type.equals(s(a, "category"))))
				all.add(a);
		for (Map<String, Object> a : page(all, r.page()))
			items.add(articleItem(r, a));
		Map<String, Object> cat = find(categories, "name", type);
		List<Object> banners = new ArrayList<>(), recommend = new ArrayList<>();
		String newTestTitle = "", newTestImage = "";
		if (cat != null && n(cat, "count") == 2) {
			for (Map<String, Object> a : all)
				if (b(a, "banner"))
					banners.add(Json.obj("id", s(a, "id"), "title", s(a, "title"), "imageUrl", r.url(s(a, "image")),
							"url", r.url("/article/" + s(a, "id") + ".html"), "description", s(a, "description")));
			for (Map<String, Object> g : Store.games)
				if (b(g, "recommend"))
					recommend.add(banner(r, g));
			Map<String, Object> nt = map(seed.get("newTest"));
			newTestTitle = s(nt, "title");
			newTestImage = r.url(s(nt, "image"));
		}
		return Json.obj("articles", items, "banners", banners, "recommendGames", recommend, "newTestTitle",
				newTestTitle, "newTestImageUrl", newTestImage);
	}

	/** ArticleList for the spread tab: type 0 = ranking by shares, 1 = running ones, newest first. */
	static Object spreads(Req r) {
		String type = r.opt("type"), city = r.opt("city");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> a : articles)
			if ("spread".equals(s(a, "kind")) && inCity(a, city) && (!"1".equals(type) || !b(a, "ended")))
				all.add(a);
		if ("1".equals(type))
			all.sort(Comparator.comparing((Map<String, Object> a) -> s(a, "publishTime")).reversed());
		else
			all.sort(Comparator.comparing((Map<String, Object> a) -> n(a, "shareCount")).reversed());
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> a : page(all, r.page()))
			items.add(articleItem(r, a));
		return Json.obj("articles", items, "banners", new ArrayList<>(), "recommendGames", new ArrayList<>(),
				"newTestTitle", "", "newTestImageUrl", "");
	}

	/** GameList: todayGames and newGames of the requested page. */
	static Object games(Req r) {
		List<Object> today = new ArrayList<>(), fresh = new ArrayList<>();
		for (Map<String, Object> g : page(Store.games, r.page()))
			(b(g, "today") ? today : fresh).add(banner(r, g));
		return Json.obj("todayGames", today, "newGames", fresh);
	}

	/** ArticleData of one article: page URL, bonuses, collected state and share texts. */
	static Object brandArticle(Req r) {
		Map<String, Object> a = article(r.opt("brandId"));
		inc(a, "readCount", 1);
		return articleData(r, a);
	}

	static Map<String, Object> articleData(Req r, Map<String, Object> a) {
		User u = user(r);
		return Json.obj("id", s(a, "id"), "title", s(a, "title"), "url", r.url("/article/" + s(a, "id") + ".html"),
				"isLoved", u != null && u.loves.contains(s(a, "id")), "shareBonus", s(a, "shareBonus"), "readBonus",
				s(a, "readBonus"), "shareTitle", s(a, "title"), "shareContent", s(a, "description"), "shareImageUrl",
				r.url(s(a, "image")), "type", n(a, "type"));
	}

	/**
	 * Share info (UpgradeInfo): status 0 = share with reward, 1 = daily limit reached, 2 = already rewarded
	 * (share without reward), 4 = not logged in, 7 = the article's campaign has ended.
	 */
	static Object share(Req r) {
		Map<String, Object> a = article(r.opt("brandId"));
		User u = user(r);
		int status;
		String hint;
		if (b(a, "ended")) {
			status = 7;
			hint = "该文章的推广活动已结束";
		} else if (u == null) {
			status = 4;
			hint = "登录后分享可获得奖励，是否先登录？";
		} else if (u.rewardedArticles.contains(s(a, "id"))) {
			status = 2;
			hint = "您已分享过该文章，本次分享没有奖励";
		} else if (sharesToday(u) >= n(seed, "dailyShareLimit")) {
			status = 1;
			hint = "今日分享奖励次数已用完，明天再来吧";
		} else {
			status = 0;
			hint = "分享成功后可获得奖励";
		}
		if (u != null)
			u.lastShareStatus.put(s(a, "id"), String.valueOf(status));
		String url = "/share/" + s(a, "id") + ".html" + (u != null ? "?uid=" + u.uid : "");
		return Json.obj("url", r.url(url), "status", status, "hint", hint);
	}

	static int sharesToday(User u) {
		int count = 0;
		for (Map<String, Object> in : u.incomes)
			if ("share".equals(s(in, "kind")) && today().equals(s(in, "date")))
				count++;
		for (Map<String, Object> rec : u.shareEntries.values())
			if (s(rec, "time").startsWith(today()))
				count++;
		return count;
	}

	/** A finished share: pays the share reward once per article (money for paid articles, points for free ones). */
	static Object shareFinished(Req r) {
		Map<String, Object> a = article(r.opt("brandId"));
		inc(a, "shareCount", 1);
		User u = user(r);
		if (u == null || !"0".equals(u.lastShareStatus.remove(s(a, "id"))))
			return new Reply(0, "分享成功", null);
		u.rewardedArticles.add(s(a, "id"));
		String reward;
		if (n(a, "type") == 2) {
			long c = cents(s(a, "shareBonus"));
			income(u, c, "share", s(a, "id"));
			reward = money(c) + "元";
		} else {
			sharePoints(u, a, n(a, "sharePoint"), 0);
			reward = n(a, "sharePoint") + "积分";
		}
		completeTasks(u, "share", null);
		return new Reply(0, "分享成功，获得" + reward, null);
	}

	/** Reading a shared page pays the sharer (called by the share landing page). */
	static void readShared(String uid, Map<String, Object> a) {
		inc(a, "readCount", 1);
		User u = users.get(uid);
		if (u == null || !u.rewardedArticles.contains(s(a, "id")))
			return;
		if (n(a, "type") == 2)
			income(u, cents(s(a, "readBonus")), "read", s(a, "id"));
		else
			sharePoints(u, a, 0, n(a, "readPoint"));
	}

	/** Toggles the collection: 2034 = now collected, 2033 = removed. */
	static Object love(Req r) {
		User u = need(r);
		String id = s(article(r.opt("brandId")), "id");
		if (u.loves.remove(id))
			return new Reply(2033, "已取消收藏", null);
		u.loves.add(0, id);
		return new Reply(2034, "收藏成功", null);
	}

	/** BrandList: brands = the collected articles, newest first, paged. */
	static Object collection(Req r) {
		User u = need(r);
		List<Object> out = new ArrayList<>();
		for (String id : page(u.loves, r.page()))
			out.add(articleItem(r, article(id)));
		return Json.obj("brands", out);
	}

	/** Removes the listed ids (comma separated); answers 2033 like a single cancel. */
	static Object multiCancelLove(Req r) {
		User u = need(r);
		int removed = 0;
		for (String id : r.opt("brandIds").split("[,;| ]+"))
			if (!id.isEmpty() && u.loves.remove(id))
				removed++;
		if (removed == 0)
			throw new Fail(2035, "没有可取消的收藏");
		return new Reply(2033, "已取消" + removed + "个收藏", null);
	}

	/** MessageList: messages, newest first, paged. */
	static Object messages(Req r) {
		User u = need(r);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> msg : page(u.messages, r.page()))
			out.add(withUrls(r, msg, "head"));
		return Json.obj("messages", out);
	}

	static Object emptyMessages(Req r) {
		User u = need(r);
		u.messages.clear();
		return new Reply(0, "消息已清空", null);
	}

	static Object readMessages(Req r) {
		User u = need(r);
		int read = 0;
		for (String id : r.opt("msgIds").split("[,;| ]+"))
			for (Map<String, Object> msg : u.messages)
				if (s(msg, "msgId").equals(id) && n(msg, "status") == 0) {
					msg.put("status", 1);
					read++;
				}
		return new Reply(0, "已读" + read + "条", null);
	}

	/** VersionInfo: latest version of the app and where to get it. */
	static Object version(Req r) {
		Map<String, Object> v = map(seed.get("version"));
		return new Reply(0, s(v, "message"), Json.obj("versionName", s(v, "versionName"), "latestVersionCode",
				n(v, "latestVersionCode"), "forceUpdate", s(v, "forceUpdate"), "url", r.url("/download/app.apk"),
				"message", s(v, "message")));
	}

	static Object advise(Req r) {
		String text = r.opt("advise");
		if (text.isEmpty())
			throw new Fail(1017, "请填写反馈内容");
		User u = user(r);
		feedback.add(Json.obj("uid", u == null ? "" : u.uid, "did", r.device("did"), "advise", text, "contact",
				r.opt("contact"), "time", now()));
		System.out.println("FEEDBACK #" + feedback.size() + " from " + (u == null ? r.device("did") : u.uid) + ": " + text
				+ " (" + r.opt("contact") + ")");
		return new Reply(0, "感谢您的反馈", null);
	}

	/** data/special (ArticleData): the special offer by specialId, else the merchant's first one. */
	static Object special(Req r) {
		String id = r.opt("specialId");
		if (id.isEmpty())
			for (Map<String, Object> a : articles)
				if (s(a, "merchant").equals(r.opt("merchantId"))) {
					id = s(a, "id");
					break;
				}
		return articleData(r, article(id));
	}

	/** data/merchant (MerchantDetail, which reads "merchant" from the root: it is also put there). */
	static Object merchant(Req r) {
		Map<String, Object> m = find(merchants, "merchantId", r.opt("merchantId"));
		if (m == null)
			throw new Fail(2036, "商家不存在");
		List<Object> specials = new ArrayList<>(), features = new ArrayList<>();
		for (Map<String, Object> a : articles)
			if (s(a, "merchant").equals(s(m, "merchantId")))
				specials.add(articleItem(r, a));
		for (Map<String, Object> f : list(m.get("features")))
			features.add(withUrls(r, f, "icon", "image"));
		Map<String, Object> info = Json.obj();
		for (String k : new String[] { "merchantId", "name", "desc", "image", "call", "address", "lat", "lng",
				"openTime", "avgSpend", "flag", "area" })
			info.put(k, k.equals("image") ? r.url(s(m, k)) : s(m, k));
		Map<String, Object> detail = Json.obj("cityId", s(m, "cityId"), "typeId", n(m, "typeId"), "type", s(m, "type"),
				"openTime", s(m, "openTime"), "service", s(m, "service"), "merchant", info, "specials", specials,
				"features", features);
		Reply rep = new Reply(0, "ok", Json.obj("merchant", detail));
		rep.top = Json.obj("merchant", detail);
		return rep;
	}

	static Object writeEstimate(Req r) {
		User u = need(r);
		article(r.opt("specialId"));
		int point = Integer.parseInt(r.opt("point").isEmpty() ? "0" : r.opt("point"));
		if (point < 1 || point > 5)
			throw new Fail(2037, "请给出1到5分的评分");
		if (r.opt("comment").isEmpty())
			throw new Fail(2038, "请填写评价内容");
		String pic = "1".equals(r.opt("isPic")) ? r.opt("pic") : "";
		estimates.add(0, Json.obj("uid", u.uid, "nick", u.nick, "avatar", u.avatar, "specialId", r.opt("specialId"),
				"point", point, "comment", r.opt("comment"), "pic", pic, "payNum", r.opt("payNum"), "time", now()));
		return new Reply(0, "评价成功", null);
	}

	/** EstimateList: estimates of a special (point 0 = all scores, isPic 1 = only with a picture), paged. */
	static Object loadEstimates(Req r) {
		List<Map<String, Object>> all = new ArrayList<>();
		int point = r.opt("point").isEmpty() ? 0 : Integer.parseInt(r.opt("point"));
		for (Map<String, Object> e : estimates)
			if (s(e, "specialId").equals(r.opt("specialId")) && (point == 0 || n(e, "point") == point)
					&& (!"1".equals(r.opt("isPic")) || !s(e, "pic").isEmpty()))
				all.add(e);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : page(all, r.page()))
			out.add(withUrls(r, e, "avatar", "pic"));
		return Json.obj("estimates", out, "total", all.size());
	}
}
