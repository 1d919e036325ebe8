/*
 * Reads a gift's title, notice, type and code from a reply, unwrapping data first. It then reads
 * the receiver shops listed under receivers, each parsed by ShopInfo.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GiftInfo extends BaseModel {

    public String title;
    public String notice;
    public int type;
    public String goodsId;
    public List<ShopInfo> receivers = new ArrayList<ShopInfo>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }

        title = optString(json, "title");
        notice = optString(json, "notice");
        type = optInt(json, "type");
        // goodsId is filled from the key code, not from a goodsId key.
        goodsId = optString(json, "code");

        // Receivers are read only when the key is present; each is appended, so a second parse
        // keeps the earlier entries.
        if (json.has("receivers")) {
            JsonArray arr = json.getArray("receivers");

            for (int i = 0; i < arr.length(); ++i) {
                ShopInfo si = new ShopInfo();
                si.parse(arr.getObject(i));
                receivers.add(si);
            }
        }

    }
}
