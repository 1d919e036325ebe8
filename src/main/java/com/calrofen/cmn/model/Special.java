/*
 * Holds one special offer and parses it from a flat JSON object, assigning each field only when
 * its key is present. Absent keys therefore keep the field's current value, and a null object
 * leaves the instance untouched. distance is the one value not taken from the JSON: it is derived
 * from the attached merchant's coordinates.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.customer.util.GeoUtil;

/**
 * 特价
 */
public class Special extends BaseModel implements Cloneable {

	public String specialId;
	public String title;
	public String desc;
	public String image;	// 大图
	public String smallImage;	// 小图
	public double price;	// 价格
	public String types;

	public double discount; // 折扣
	public long startTime;
	public long endTime;
	public int left;
	public String rate;

	public String distance;

	public MerchantInfo merchant = new MerchantInfo();

	public int merchantCount;

	// selected
	public boolean selected = false;

	public int love;
	public boolean loved = false;
	public double grade;
	public int gradeCount;

	public int sold;
	
	/**
	 * -1 marks that no fqStatus or fqEnd has been read; it stays when the reply lacks those keys.
	 */
	public int fqStatus = -1;
	public long fqEnd = -1;

	public boolean pinned = false;
	
	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json != null) {
			if (json.has("specialId")) {
				specialId = json.optString("specialId");
			}
			
			if (json.has("title")) {
				title = json.optString("title");
			}
			
			if (json.has("desc")) {
				desc = json.optString("desc");
			}

			if (json.has("love")) {
				love = json.optInt("love");
			}

			if (json.has("price")) {
				price = json.optDouble("price");
			}
			if (json.has("discount")) {
				discount = json.optDouble("discount");
			}

			if (json.has("image")) {
				image = json.optString("image");
			}
			if (json.has("smallImage")) {
				smallImage = json.optString("smallImage");
			}

			if (json.has("gradeCount")) {
				gradeCount = json.optInt("gradeCount");
			}
			if (json.has("grade")) {
				grade = json.optDouble("grade");
			}
			if (json.has("sold")) {
				sold = json.optInt("sold");
			}
			if (json.has("types")) {
				types = json.optString("types");
			}
			if (json.has("isLove")) {
				loved = json.optBoolean("isLove");
			}
			

			// The start time arrives under the short key stime, while the end time uses the full
			// key endTime.
			if (json.has("stime")) {
				startTime = json.optLong("stime");
			}
			if (json.has("endTime")) {
				endTime = json.optLong("endTime");
			}
			
			if (json.has("left")) {
				left = json.optInt("left");
			}
			if (json.has("rate")) {
				rate = json.optString("rate");
			}

			// Runs on every non-null parse and uses merchant.lat and merchant.lng as they stand at
			// this point, because parse itself does not fill merchant.
			distance = GeoUtil.formatDistance(merchant.lat, merchant.lng);

			if (json.has("merchantCount")) {
				merchantCount = json.optInt("merchantCount");
			}
			
			if (json.has("fqStatus")) {
				fqStatus = json.optInt("fqStatus");
			}
			
			if (json.has("fqEnd")) {
				fqEnd = json.optLong("fqEnd");
			}
		}
	}
	
}
