/*
 * Wraps an org.json JSONObject behind the checked JsonException. The get methods throw on a
 * missing or wrongly typed key, and the opt methods return defaults. getObject, getArray and names
 * return null instead of throwing, so model parsers can test for absence.
 */
package com.calrofen.cmn.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON对象，包装 org.json.JSONObject
 */
public class JsonObject {

	final JSONObject json;

	public JsonObject() {
		json = new JSONObject();
	}

	public JsonObject(String text) throws JsonException {
		try {
			json = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			throw new JsonException(e);
		}
	}

	JsonObject(JSONObject json) {
		this.json = json;
	}

	public boolean has(String key) {
		// A key holding JSON null counts as absent, so {"a":null} gives has("a") false.
		return json.has(key) && !json.isNull(key);
	}

	/**
	 * 取子对象；值不是对象时返回null
	 */
	public JsonObject getObject(String key) throws JsonException {
		JSONObject o = json.optJSONObject(key);
		return o == null ? null : new JsonObject(o);
	}

	/**
	 * 取数组；值不是数组时返回null
	 */
	public JsonArray getArray(String key) throws JsonException {
		JSONArray a = json.optJSONArray(key);
		return a == null ? null : new JsonArray(a);
	}

	public String getString(String key) throws JsonException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public int getInt(String key) throws JsonException {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public String optString(String key) {
		// Going through has() means both a missing key and an explicit null give the empty string.
		return has(key) ? json.optString(key) : "";
	}

	public int optInt(String key) {
		return json.optInt(key);
	}

	public long optLong(String key) {
		return json.optLong(key);
	}

	public double optDouble(String key) {
		// Passing 0 as the fallback makes a missing or non-numeric value read as 0 instead of the
		// library's NaN default.
		return json.optDouble(key, 0);
	}

	public boolean optBoolean(String key) {
		return json.optBoolean(key);
	}

	/**
	 * 所有键名
	 */
	public JsonArray names() {
		JSONArray a = json.names();
		return a == null ? null : new JsonArray(a);
	}

	public java.util.Iterator<String> keys() {
		return json.keys();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
