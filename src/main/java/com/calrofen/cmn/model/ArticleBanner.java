/*
 * Parses one banner or game entry, with every string read through the BaseModel helper, so a
 * missing key or a null object gives an empty string. parse never touches firstToday and firstNew,
 * so they stay false unless another class sets them.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 轮播图或游戏项；firstToday、firstNew 由 GameList 标记
 */
public class ArticleBanner extends BaseModel {

	public String id;
	public String title;
	public String description;
	public String imageUrl;
	public String url;
	public String startTime;
	public boolean firstToday;
	public boolean firstNew;

	@Override
	public void parse(JsonObject json) throws JsonException {
		id = optString(json, "id");
		title = optString(json, "title");
		description = optString(json, "description");
		imageUrl = optString(json, "imageUrl");
		url = optString(json, "url");
		startTime = optString(json, "startTime");
	}
}
