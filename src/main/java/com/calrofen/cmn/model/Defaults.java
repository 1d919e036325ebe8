/*
 * Holds default settings as field initializers: a new instance starts with rating 4.9, limit 150
 * and ratio 1.5, and parse does not change them.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 一些默认的配置项.
 */
public class Defaults extends BaseModel {

	public double rating = 4.9;
	public int limit = 150;
	public double ratio = 1.5;
	
	@Override
	public void parse(JsonObject json) throws JsonException {
	}

}
