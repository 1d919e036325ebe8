/*
 * Wraps an org.json JSONArray so callers deal only with the checked JsonException. The public
 * constructor parses text, and the package-private one wraps an array that JsonObject already
 * holds. The getters either convert library errors or return null.
 */
package com.calrofen.cmn.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数组，包装 org.json.JSONArray；也读单引号的数组文本
 */
public class JsonArray {

	final JSONArray json;

	public JsonArray(String text) throws JsonException {
		try {
			json = new JSONArray(text);
		} catch (JSONException | NullPointerException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * Keeps the given array itself, so this wrapper and the JsonObject it came from share one
	 * array.
	 */
	JsonArray(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	/**
	 * 取对象；该项不是对象时返回null
	 */
	public JsonObject getObject(int index) throws JsonException {
		JSONObject o = json.optJSONObject(index);
		return o == null ? null : new JsonObject(o);
	}

	public String getString(int index) throws JsonException {
		try {
			return json.getString(index);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public int getInt(int index) throws JsonException {
		try {
			return json.getInt(index);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
