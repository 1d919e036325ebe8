/*
 * Builds categories from the "categories" array after unwrapping "data", one NamedEntry per
 * element in array order; a missing array leaves the list empty.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.entity.NamedEntry;
import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表：name 为栏目id，value 为栏目名，count 为栏目类型（2 为游戏栏目）
 */
public class CategoryList extends BaseModel {

	public List<NamedEntry> categories = new ArrayList<NamedEntry>();

	@Override
	public void parse(JsonObject json) throws JsonException {
		if (json.has("data")) {
			json = json.getObject("data");
		}
		JsonArray arr = json.getArray("categories");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			// A non-object element makes o null, and the helpers still add an entry with empty
			// name and value and a count of 0.
			JsonObject o = arr.getObject(i);
			NamedEntry entry = new NamedEntry();
			entry.name = optString(o, "name");
			entry.value = optString(o, "value");
			entry.count = optInt(o, "count");
			categories.add(entry);
		}
	}
}
