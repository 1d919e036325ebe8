/*
 * A serializable model with no fields; parse ignores its argument, so any reply object is accepted
 * and nothing is read.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;

/**
 * 空API数据
 */
public class EmptyModel extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void parse(JsonObject json) throws JsonException {
	}

}
