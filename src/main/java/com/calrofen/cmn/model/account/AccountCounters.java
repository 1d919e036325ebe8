/*
 * Reads the messages, point, deposit and love counters into strings. It looks inside a "data"
 * object when the root has one and otherwise reads the root itself. Every field stays null until
 * parse runs.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

/**
 * 账户计数器，包括新消息个数，积分，预存款，和喜爱的数量
 */
public class AccountCounters extends BaseModel {
	/**
	 * 	新消息个数
	 */
	public String messages;
	/**
	 * 	积分
	 */
	public String point;
	/**
	 * 	预存款
	 */
	public String deposit;
	/**
	 * 喜欢的数量
	 */
	public String love;
	
	public AccountCounters() {
	}

	
	@Override
	public void parse(JsonObject root)  throws JsonException {
		JsonObject d = root.has("data") ?root.getObject("data") : root;
				
		messages = optString(d, "messages");
		point = optString(d, "point");
		deposit = optString(d, "deposit");
		love = optString(d, "love");
	}
}
