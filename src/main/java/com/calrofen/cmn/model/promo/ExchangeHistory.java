/*
 * Builds the exchange history from the goods array of a reply, unwrapping a data object first.
 * Each element becomes an ExchangeRecord holding title, time and goodsId as strings.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistory extends BaseModel {

    public List<ExchangeRecord> records = new ArrayList<ExchangeRecord>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }

        JsonArray arr = json.getArray("goods");
        // A null goods array returns early and leaves records unchanged; records is only ever
        // appended to.
        if (arr == null) {
            return;
        }

        for (int i = 0; i < arr.length(); ++i) {
            JsonObject j = arr.getObject(i);
            ExchangeRecord er = new ExchangeRecord();
            er.title = optString(j, "title");
            er.time = optString(j, "time");
            er.goodsId = optString(j, "goodsId");
            records.add(er);
        }
    }
}
