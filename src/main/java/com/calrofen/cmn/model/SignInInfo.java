/*
 * Reads sign-in status from a reply, unwrapping a data object when present. It takes the point
 * totals and the day as strings, plus a per-day map copied from monthSignIn.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 小熊点：签到接口 
 */
public class SignInInfo extends BaseModel{
	
	public String point;
	public String todayPoint;
	public String day;
	public Map<String, String> signInMap = new HashMap<String, String>();

	
	@Override
	public void parse(JsonObject json) throws JsonException {
			if (json.has("data")){
				json = json.getObject("data");
			}
			point = optString(json, "point");
			todayPoint = optString(json, "todayPoint");
			day = optString(json, "day");
			if (json.has("monthSignIn")){
				JsonObject signIn = json.getObject("monthSignIn");
				JsonArray daysArr =null;
				if (signIn != null){
					daysArr = signIn.names();
				}
				if (daysArr != null){
					for (int i = 0; i < daysArr.length(); ++i){
						
						// Every key of monthSignIn is copied with its value as text, so {"3":"1"}
						// gives the entry 3 -> 1; keys from an earlier parse stay unless
						// overwritten.
						signInMap.put(daysArr.getString(i), optString(signIn, daysArr.getString(i)));
						
					}
				}
				
			}
	}

}
