/*
 * Model for responses with nothing to read: parse accepts any root and leaves the object
 * unchanged.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

/**
 * 空返回结果
 */
public class EmptyResult extends BaseModel{

	public EmptyResult() {

	}


	@Override
	public void parse(JsonObject root) throws JsonException {
		
	}

}
