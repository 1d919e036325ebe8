/*
 * Parses hot cities and letter-grouped cities into lists of ListItem. citiesByLetter is filled by
 * walking the key names of the "citiesByLetter" object and parsing each key's array. The
 * LinkedHashMap keeps the order in which names() returned those keys.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表：热门城市和按首字母分组的城市
 */
public class CityListResponse extends BaseModel {

	public List<ListItem> hotCities = new ArrayList<ListItem>();
	public Map<String, List<ListItem>> citiesByLetter = new LinkedHashMap<String, List<ListItem>>();

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		// This replaces the initial list instead of appending to it; a missing array yields a new
		// empty list.
		hotCities = parseCities(json.getArray("hotCities"));
		JsonObject letters = json.getObject("citiesByLetter");
		JsonArray keys = letters == null ? null : letters.names();
		for (int i = 0; keys != null && i < keys.length(); i++) {
			String key = keys.getString(i);
			// A letter whose value is not an array maps to an empty list, so every key still
			// appears in the map.
			citiesByLetter.put(key, parseCities(letters.getArray(key)));
		}
	}

	private static List<ListItem> parseCities(JsonArray arr) throws JsonException {
		List<ListItem> cities = new ArrayList<ListItem>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			ListItem city = new ListItem();
			city.parse(arr.getObject(i));
			cities.add(city);
		}
		return cities;
	}
}
