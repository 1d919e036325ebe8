/*
 * Parses the login result after unwrapping "data". Every field, including uid, sid and token, is a
 * string that is empty when its key is missing or null.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 登录结果和当前用户：uid、sid、昵称、头像、手机号，注册和找回密码时的token
 */
public class LoginResponse extends BaseModel {

	public String uid;
	public String sid;
	public String nickname;
	public String avatar;
	public String phone;
	public String token;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		uid = optString(json, "uid");
		sid = optString(json, "sid");
		nickname = optString(json, "nickname");
		avatar = optString(json, "avatar");
		phone = optString(json, "phone");
		token = optString(json, "token");
	}
}
