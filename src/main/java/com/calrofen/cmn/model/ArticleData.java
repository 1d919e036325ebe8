/*
 * Parses article detail. It unwraps "data" when present and then reads each field from the inner
 * object; strings default to empty.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 文章详情：页面地址、收藏状态、奖励和分享内容
 */
public class ArticleData extends BaseModel {

	public String url;
	public boolean isLoved;
	public String readBonus;
	public String shareBonus;
	public String shareTitle;
	public String shareContent;
	public String shareImageUrl;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		url = optString(json, "url");
		// A missing key or a non-boolean value reads as false.
		isLoved = json.optBoolean("isLoved");
		readBonus = optString(json, "readBonus");
		shareBonus = optString(json, "shareBonus");
		shareTitle = optString(json, "shareTitle");
		shareContent = optString(json, "shareContent");
		shareImageUrl = optString(json, "shareImageUrl");
	}
}
