/*
 * Parses one article list entry from the object passed in, without unwrapping "data". The
 * BaseModel helpers turn a null object or a missing key into empty strings, and type into 0.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;

/**
 * 文章列表项
 */
public class ArticleItem extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public int type;
	public String title;
	public String description;
	public String imageUrl;
	public String publishTime;
	public String readCount;

	@Override
	public void parse(JsonObject json) throws JsonException {
		id = optString(json, "id");
		// ArticleItemViewList.openDetail opens type 2 as a paid article and every other value as
		// free.
		type = optInt(json, "type");
		title = optString(json, "title");
		description = optString(json, "description");
		imageUrl = optString(json, "imageUrl");
		publishTime = optString(json, "publishTime");
		readCount = optString(json, "readCount");
	}
}
