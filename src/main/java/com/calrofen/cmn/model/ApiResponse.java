/*
 * Envelope-only response: parse(JsonObject) reads nothing, so only the code and message set by
 * BaseModel.parse(String) are filled.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 只含结果码和消息的通用响应
 */
public class ApiResponse extends BaseModel {

	@Override
	public void parse(JsonObject json) throws JsonException {
	}
}
