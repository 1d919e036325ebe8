/*
 * Holds one merchant's basic listing data, which parse fills from flat keys of a JSON object
 * through the inherited optString helper.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

public class MerchantInfo extends BaseModel implements Cloneable {
    public String merchantId;
    public String name;
    public String desc;
    public String image;
    public String call;

    public String address; // 地址

    public String avgSpend;

    public String lat;
    public String lng;
    public String flag;
    public String area; // 区域
    public String openTime; // 营业时间

    @Override
    public void parse(JsonObject json) throws JsonException {
        // Every value, including lat and lng, is kept as the string optString returns; no number
        // parsing happens here, so callers convert coordinates themselves.
        merchantId = optString(json, "merchantId");
        name = optString(json, "name");
        desc = optString(json, "desc");
        image = optString(json, "image");
        call = optString(json, "call");
        address = optString(json, "address");
        lat = optString(json, "lat");
        lng = optString(json, "lng");
        openTime = optString(json, "openTime");
        avgSpend = optString(json, "avgSpend");
        flag = optString(json, "flag");
    }


}
