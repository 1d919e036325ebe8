/*
 * Saves a ListItem city as one ORMLite row and gives it back. The constructor copies id, cityCode,
 * cityName and userId into columns, and getCurrentCityData copies those four into a fresh
 * ListItem, so no other ListItem field survives the round trip.
 */
package com.calrofen.manager.db;

import com.calrofen.cmn.model.ListItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前选择的城市，只保存一行
 */
@DatabaseTable(tableName = "city")
public class TableCity {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cityId;
	@DatabaseField
	private String cityCode;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String userId;

	// ORMLite 读表时需要
	TableCity() {
	}

	public TableCity(ListItem city) {
		this.cityId = city.id;
		this.cityCode = city.cityCode;
		this.cityName = city.cityName;
		this.userId = city.userId;
	}

	public ListItem getCurrentCityData() {
		ListItem city = new ListItem();
		city.id = cityId;
		city.cityCode = cityCode;
		city.cityName = cityName;
		city.userId = userId;
		return city;
	}
}
