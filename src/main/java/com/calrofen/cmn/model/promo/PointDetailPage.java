/*
 * Reads the point detail page after unwrapping an optional data object. It takes the total point
 * count as a string and builds one PointDetail per element of the detail array, in order.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;

/**
 * 小熊点详情页面
 */
public class PointDetailPage extends BaseModel {

    public String point; // 小熊点总数量
    public ArrayList<PointDetail> details = new ArrayList<PointDetail>();

    @Override
    public void parse(JsonObject json) throws JsonException {

        if (json.has("data")) {
            json = json.getObject("data");
        }

        // point & detail
        point = optString(json, "point");
        JsonArray detailArr = json.getArray("detail");
        // Entries are appended, so parsing twice into one page keeps the first page's details.
        for (int i = 0; i < detailArr.length(); ++i) {
            PointDetail pd = new PointDetail();
            pd.parse(detailArr.getObject(i));
            details.add(pd);
        }

    }


}
