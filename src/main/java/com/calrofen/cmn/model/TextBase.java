/*
 * Pairs a label with a text; parse reads nothing, and the optString override gives "" for any key
 * that is absent.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

/**
 * 文本基类.
 */
public class TextBase extends BaseModel {

    public String label;
    public String text;

    @Override
    public void parse(JsonObject json) throws JsonException {
    }

    /**
     * A present key is passed on to the object's own optString; an absent key returns "" without
     * touching the object.
     */
    @Override
    public String optString(JsonObject json, String key) throws JsonException {
        if (json.has(key))
            return json.optString(key);
        return "";
    }

}
