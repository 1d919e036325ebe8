/*
 * Reads an optional "details" array into PrizeInfo rows, one row per element and in array order.
 * Date and income are copied as strings, while readCount, shareCount and invite are copied as
 * integers through the BaseModel opt helpers. A response without "details" leaves the list empty.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.entity.PrizeInfo;
import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金详细信息列表
 */
public class IncomeDetailList extends BaseModel {
	public List<PrizeInfo> details = new ArrayList<PrizeInfo>();

	public IncomeDetailList() {
	}
	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? root.getObject("data") : root;
		
		if(d.has("details")) {
			JsonArray jaDetails = d.getArray("details");
			for(int i = 0; i < jaDetails.length(); i++) {
				PrizeInfo p = new PrizeInfo();
				JsonObject detail = jaDetails.getObject(i);
				p.date = optString(detail, "date");//日期
				p.income = optString(detail, "income");//收入
				p.readCount = optInt(detail, "readCount");//浏览
				p.shareCount = optInt(detail, "shareCount");//分享
				p.invite = optInt(detail, "invite");//邀请
				// Rows accumulate, so a second parse on the same instance appends after the first
				// set.
				details.add(p);
			}
		}
	}
}
