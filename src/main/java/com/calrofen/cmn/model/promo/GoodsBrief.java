/*
 * Short goods summary: id, title, small image and notice, read as strings from a reply, with a
 * data wrapper unwrapped when present.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

public class GoodsBrief extends BaseModel {

    public String goodsId;
    public String title;
    public String smallImage;
    public String notice;

    @Override
    public void parse(JsonObject json) throws JsonException {
        // A bare goods object without a data key is read as it is.
        if (json.has("data")) {
            json = json.getObject("data");
        }
        goodsId = optString(json, "goodsId");
        title = optString(json, "title");
        smallImage = optString(json, "smallImage");
        notice = optString(json, "notice");
    }
}
