/*
 * Reads the uploaded image address from "avatar", inside "data" when that key is present; a
 * missing key gives an empty string.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 上传图片的结果：图片地址
 */
public class AvatarResult extends BaseModel {

	public String avatar;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		avatar = optString(json, "avatar");
	}
}
