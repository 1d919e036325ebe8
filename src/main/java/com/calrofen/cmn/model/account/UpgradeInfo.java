/*
 * Reads url, integer status and hint from an upgrade response. The values come from a nested
 * "data" object when the root has one.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

/**
 * 升级信息类
 */
public class UpgradeInfo extends BaseModel {
	
	public String url;
	public int status;
	public String hint;
	
	public UpgradeInfo() {
	}



	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
				
		url = optString(d, "url");
		status = optInt(d, "status");
		hint = optString(d, "hint");
	}
}
