/*
 * Parses an article list response. After "data" is unwrapped, the articles array becomes
 * ArticleItem objects, and one shared loop turns the banners and recommendGames arrays into
 * ArticleBanner objects. A missing array leaves its list empty. The lists are created once per
 * instance and only appended to, so a second parse on the same object adds the entries again.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表，游戏栏目另有轮播图、推荐游戏和新游测试入口
 */
public class ArticleList extends BaseModel {

	public List<ArticleItem> articles = new ArrayList<ArticleItem>();
	public List<ArticleBanner> banners = new ArrayList<ArticleBanner>();
	public List<ArticleBanner> recommendGames = new ArrayList<ArticleBanner>();
	public String newTestTitle;
	public String newTestImageUrl;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		JsonArray arr = json.getArray("articles");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			ArticleItem item = new ArticleItem();
			// An element that is not an object gives getObject null; the item's helpers then fill
			// in empty strings and 0, so the item is still added.
			item.parse(arr.getObject(i));
			articles.add(item);
		}
		parseBanners(json.getArray("banners"), banners);
		parseBanners(json.getArray("recommendGames"), recommendGames);
		newTestTitle = optString(json, "newTestTitle");
		newTestImageUrl = optString(json, "newTestImageUrl");
	}

	private static void parseBanners(JsonArray arr, List<ArticleBanner> out) throws JsonException {
		for (int i = 0; arr != null && i < arr.length(); i++) {
			ArticleBanner banner = new ArticleBanner();
			banner.parse(arr.getObject(i));
			out.add(banner);
		}
	}
}
