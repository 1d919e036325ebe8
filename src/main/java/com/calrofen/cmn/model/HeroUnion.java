/*
 * Parses invite-friend data after unwrapping "data". Six string fields are read through the
 * BaseModel helper, and guides become a list of strings in array order. personNum and bonus stay
 * strings, not numbers.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友信息：邀请码、已邀请人数、奖励、说明和分享内容
 */
public class HeroUnion extends BaseModel {

	public String inviteCode;
	public String personNum;
	public String bonus;
	public String imageUrl;
	public String shareUrl;
	public String shareContent;
	public List<String> guides = new ArrayList<String>();

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		inviteCode = optString(json, "inviteCode");
		personNum = optString(json, "personNum");
		bonus = optString(json, "bonus");
		imageUrl = optString(json, "imageUrl");
		shareUrl = optString(json, "shareUrl");
		shareContent = optString(json, "shareContent");
		JsonArray arr = json.getArray("guides");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			// Each element is read with getString, so an element the library cannot return as a
			// string throws JsonException and ends the parse.
			guides.add(arr.getString(i));
		}
	}
}
