/*
 * Reads "token", inside "data" when that key is present, as a string that is empty when the key is
 * missing.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 加密表单字段用的token
 */
public class RawTokenResult extends BaseModel {

	public String token;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		token = optString(json, "token");
	}
}
