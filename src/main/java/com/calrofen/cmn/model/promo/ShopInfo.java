/*
 * Reads one shop's index, name, address and phone as strings, from either a bare object or one
 * wrapped in data; GiftInfo uses it for each receiver.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.io.Serializable;

public class ShopInfo extends BaseModel implements Serializable {

    public String index;
    public String name;
    public String address;
    public String phone;

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }
        index = optString(json, "index");
        name = optString(json, "name");
        address = optString(json, "address");
        // The phone number comes from the key call.
        phone = optString(json, "call");
    }
}
