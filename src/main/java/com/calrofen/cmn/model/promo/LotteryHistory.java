/*
 * Builds the lottery history from the lotteries array of a reply, unwrapping data first. Each
 * element becomes a LotteryRecord with title, dateTime and lotteryCode as strings and status as an
 * int.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LotteryHistory extends BaseModel {

    public List<LotteryRecord> records = new ArrayList<LotteryRecord>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }

        JsonArray arr = json.getArray("lotteries");
        // A null lotteries array returns early and leaves records unchanged.
        if (arr == null) {
            return;
        }
        for (int i = 0; i < arr.length(); ++i) {
            JsonObject j = arr.getObject(i);
            LotteryRecord lr = new LotteryRecord();
            lr.title = optString(j, "title");
            lr.dateTime = optString(j, "dateTime");
            lr.lotteryCode = optString(j, "lotteryCode");
            // status is read with optInt and is the only numeric field of a record.
            lr.status = optInt(j, "status");
            records.add(lr);
        }
    }
}
