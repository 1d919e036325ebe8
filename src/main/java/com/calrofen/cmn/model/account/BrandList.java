/*
 * Turns the "brands" array of a response into ArticleItem objects. ArticleItem parses each element
 * itself, and the results are appended to brands in array order.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;

/**
 * 品牌列表数据类
 */
public class BrandList extends BaseModel {
	/**
	 *	品牌列表
	 */
	public ArrayList<ArticleItem> brands = new ArrayList<ArticleItem> ();

	public BrandList() {
	}
	
	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		JsonArray json_brands = d.getArray("brands");
		// Existing entries are kept, so calling parse again on the same instance appends a second
		// copy of the brands.
		for (int i = 0; i < json_brands.length(); i++) {
			ArticleItem mBrand = new ArticleItem();
			mBrand.parse(json_brands.getObject(i));
			brands.add(mBrand);
		}
	}

}
