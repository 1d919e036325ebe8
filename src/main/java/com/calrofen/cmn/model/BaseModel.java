/*
 * Subclasses usually unwrap "data" themselves. The optString and optInt helpers accept a null
 * object and return "" or 0, so reading from a "data" value that is not an object gives defaults.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 数据模型基类。响应信封为 {"code":0,"message":"...","data":{...}}，code为0表示成功；
 * parse(String) 读出信封的 code 和 message，再把整个对象交给 parse(JsonObject)
 */
public abstract class BaseModel {

	public int code;
	public String message;

	public void parse(String text) throws JsonException {
		JsonObject json = new JsonObject(text);
		// A missing code reads as 0, the same value as success; {"message":"x"} gives code 0 and
		// message "x".
		code = json.optInt("code");
		message = json.optString("message");
		parse(json);
	}

	public abstract void parse(JsonObject json) throws JsonException;

	public String optString(JsonObject json, String key) throws JsonException {
		return json == null ? "" : json.optString(key);
	}

	public int optInt(JsonObject json, String key) throws JsonException {
		return json == null ? 0 : json.optInt(key);
	}
}
