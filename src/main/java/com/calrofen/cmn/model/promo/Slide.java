/*
 * One slide of the point-mall home, read from a flat object: title, cover image and link as
 * strings, and type as an int; unlike ShopInfo, no data wrapper is unwrapped.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

public class Slide extends BaseModel {
    public String title; // 标题
    public String url;
    public String coverImage;
    public int type;

    @Override
    public void parse(JsonObject json) throws JsonException {
        title = optString(json, "title");
        coverImage = optString(json, "coverImage");
        url = optString(json, "url");
        type = optInt(json, "type");
    }

}
