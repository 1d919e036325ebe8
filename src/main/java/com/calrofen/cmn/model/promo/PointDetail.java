/*
 * Reads one point-detail entry: the common fields as strings and type as an int, then the children
 * key, read in a shape chosen by type.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.io.Serializable;

public class PointDetail extends BaseModel implements Serializable, Cloneable {

    public String smallImage;
    public String title;
    public String time;
    public int type;
    public String point;
    public String desc;
    public String code; // 兑换码
    public String sharePoint;
    public String shareHint;
    public String readPoint;
    public String readHint;
    public String children; // type=2 时才有

    @Override
    public void parse(JsonObject json) throws JsonException {
        smallImage = optString(json, "smallImage");
        title = optString(json, "title");
        time = optString(json, "time");
        type = optInt(json, "type");
        point = optString(json, "point");
        desc = optString(json, "desc");
        code = optString(json, "code");
        // For type 1, children is an object whose optional share and read sub-objects each give a
        // point and a hint; a missing sub-object leaves its pair null.
        if (type == 1) {
            JsonObject joj = json.getObject("children");
            if (joj.has("share")) {
                JsonObject subJSO = joj.getObject("share");
                if (subJSO != null) {
                    sharePoint = optString(subJSO, "point");
                    shareHint = optString(subJSO, "hint");
                }
            }
            if (joj.has("read")) {
                JsonObject subJSO = joj.getObject("read");
                if (subJSO != null) {
                    readPoint = optString(subJSO, "point");
                    readHint = optString(subJSO, "hint");
                }
            }
        }
        // For type 2, children is read as one string; any other type leaves children and the share
        // and read pairs null on a fresh instance.
        if (type == 2) {
            children = optString(json, "children");
        }
    }
}
