/*
 * Parses commission figures. Total, today and weekMax are copied as strings, and the optional
 * "weekIncome" array fills weekIncome in array order. weekMax comes straight from the response; it
 * is not computed from the weekIncome entries.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金信息类
 */
public class IncomeSummary extends BaseModel {
	/**
	 * 	累计获取的佣金
	 */
	public String total;
	/**
	 * 	今日获取的佣金
	 */
	public String today;
	/**
	 * 	最近一周获取的佣金
	 */
	public List<String> weekIncome = new ArrayList<String>();
	/**
	 * 	最近一周佣金的最大值
	 */
	public String weekMax;
	
	public IncomeSummary() {
	}
	
	
	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		total = optString(d, "total");
		today = optString(d, "today");
		if(d.has("weekIncome")) {
			JsonArray weekIncomes = d.getArray("weekIncome");
			if(weekIncomes != null) {
				for(int i = 0; i < weekIncomes.length(); i++) {
					// Entries stay strings, so callers needing numbers must convert them; repeated
					// parse calls append.
					weekIncome.add(weekIncomes.getString(i));
				}
			}			
		}
		weekMax = optString(d, "weekMax");
	}
}
