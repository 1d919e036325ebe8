/*
 * Parses account details. The account and account name come from an optional "recent" object, and
 * each string in an optional "notice" array is appended to notices. Responses wrapped in "data"
 * and bare responses parse the same way.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息
 */
public class AccountInfo extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	public String account;
	public String accountName;
	
	public String notice;
	
	/**
	 * 	公告列表
	 */
	public List<String> notices = new ArrayList<String>();
	
	public AccountInfo() {
	}



	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		
		if (d.has("recent")) {
			JsonObject recent = d.getObject("recent");
			account = optString(recent, "account");
			accountName = optString(recent, "accountName");
		}
		
		if(d.has("notice")) {
			JsonArray ja = d.getArray("notice");
			if(ja != null) {
				// Appends without clearing the list, so parsing twice into one instance repeats
				// every notice.
				for(int i = 0; i < ja.length(); i++) {
					notices.add(ja.getString(i));
				}
			}
		}
	}
}
