/*
 * Reads one goods detail from a reply. After an optional data wrapper is removed, every field
 * comes from the object under goods: status is read as an int, and the rest, price and point
 * included, are kept as strings. The process steps and notice lines are copied in array order into
 * two string lists.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetail extends BaseModel {

    public String goodsId;
    public String title;
    public String coverImage;
    public String desc; // 商品描述
    public String point; // 小熊点
    public String price; // 价格
    public String scope;
    public int status; // 兑换状态
    public String left; // 剩余数量
    public String hint; // 提示
    public List<String> process = new ArrayList<String>();
    public List<String> notices = new ArrayList<String>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }
        // Without a goods key nothing is set, so the fields keep their prior values and the lists
        // stay as they are.
        if (json.has("goods")) {
            json = json.getObject("goods");
            goodsId = optString(json, "goodsId");
            title = optString(json, "title");
            point = optString(json, "point");
            price = optString(json, "price");
            desc = optString(json, "desc");
            scope = optString(json, "scope");
            left = optString(json, "left");
            this.coverImage = optString(json, "coverImage");
            this.status = optInt(json, "status");
            this.hint = optString(json, "hint");

            if (json.has("process")) {
                JsonArray arr = json.getArray("process");
                for (int i = 0; i < arr.length(); ++i)
                    process.add(arr.getString(i));
            }
            // The JSON key is notice in the singular, while the list it fills is notices.
            if (json.has("notice")) {
                JsonArray arr = json.getArray("notice");
                for (int i = 0; i < arr.length(); ++i)
                    notices.add(arr.getString(i));
            }
        }

    }
}
