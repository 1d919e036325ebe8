/*
 * Parses one city entry. Because it unwraps "data" itself, it works both on a full response and on
 * a bare element from the arrays in CityListResponse. Missing keys give empty strings.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;

/**
 * 城市配置：城市编码和名称
 */
public class ListItem extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String userId;
	public String cityCode;
	public String cityName;

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		id = optString(json, "id");
		userId = optString(json, "userId");
		cityCode = optString(json, "cityCode");
		cityName = optString(json, "cityName");
	}
}
