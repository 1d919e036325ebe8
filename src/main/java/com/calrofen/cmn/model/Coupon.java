/*
 * Holds one coupon's display data, meaning a name, expiry text, description and a status from the
 * enum below; parse reads nothing from the JSON, so the fields are set directly.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

public class Coupon extends BaseModel {

	public enum CouponStatus {
		CAN_USE,		// 可用
		NOT_CAN,		// 不可用
		OUT_OF_DATE,	// 过期
		DISPLAY;		// 展示用
	}
	
	public String name;
	public String expireTime;
	public String desc;
	public CouponStatus status;
	
	@Override
	public void parse(JsonObject json) throws JsonException {
		
	}

}
