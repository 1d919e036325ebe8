/*
 * Reads a points reward screen: point and pointOnce as ints, and award entries as GoodsBrief
 * summaries set field by field rather than through GoodsBrief.parse. The rule title and the notice
 * lines are joined into one string.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PointRewards extends BaseModel {

    public int point;
    public int pointOnce;
    /**
     * Both start empty, so a reply with no rule section still yields non-null text.
     */
    public String ruleTitle = "";
    public String rules = "";
    public List<GoodsBrief> awards = new ArrayList<GoodsBrief>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }
        point = optInt(json, "point");
        pointOnce = optInt(json, "pointOnce");

        if (json.has("award")) {
            JsonArray arr = json.getArray("award");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    JsonObject jo = arr.getObject(i);
                    GoodsBrief gb = new GoodsBrief();
                    gb.goodsId = optString(jo, "goodsId");
                    gb.title = optString(jo, "title");
                    gb.smallImage = optString(jo, "smallImage");
                    awards.add(gb);
                }
            }
        }

        if (json.has("rule")) {
            JsonObject rjo = json.getObject("rule");
            JsonArray arr = rjo.getArray("notice");
            ruleTitle = optString(rjo, "title");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    // Each line is prefixed with a newline, so notices ["a","b"] give "\na\nb"; a
                    // second parse appends to the text already held.
                    rules += "\n" + arr.getString(i);
                }
            }
        }

    }
}
