/*
 * Reads a session key and uid from a response, unwrapping "data" when it is present.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

public class SessionInfo extends BaseModel {
	public String key;
	public String uid;

	public SessionInfo() {
	}


	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		
		// uid is only overwritten when the key exists, so a missing uid keeps any earlier value.
		if (d.has("uid")) {
			uid = d.getString("uid");
		}
		
		key = d.getString("key");
	}
}
