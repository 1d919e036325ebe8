/*
 * Parses update info after unwrapping "data". latestVersionCode is 0 and the strings are empty
 * when their keys are missing, and forceUpdate is kept as a string. parse never writes
 * manualCheck.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 版本信息；manualCheck 由客户端在手动检查时设置
 */
public class VersionInfo extends BaseModel {

	public int latestVersionCode;
	public String versionName;
	public String url;
	public String forceUpdate;
	public boolean manualCheck;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		latestVersionCode = optInt(json, "latestVersionCode");
		versionName = optString(json, "versionName");
		url = optString(json, "url");
		forceUpdate = optString(json, "forceUpdate");
	}
}
