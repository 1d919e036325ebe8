/*
 * Splits a parameter description into maps of GET and POST string values. Both objects are read
 * from the top level, with no "data" unwrapping. The maps are created once and only added to, so a
 * repeated key overwrites and a second parse merges into the earlier entries.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParamsModel extends BaseModel {

    public Map<String, String> getParams = new HashMap<String, String>();
    public String extra;
    public Map<String, String> postParams = new HashMap<String, String>();

    @Override
    public void parse(JsonObject jso) throws JsonException {

        // The GET and POST objects are both read unconditionally. Every key of each is copied as
        // its string value into the matching map.
        JsonObject pm = jso.getObject("GET");
        Iterator<String> it = pm.keys();
        while (it.hasNext()) {
            String key = it.next();
            // optString turns a JSON null value into an empty string, and numbers into their text.
            getParams.put(key, pm.optString(key));
        }

        pm = jso.getObject("POST");
        it = pm.keys();
        while (it.hasNext()) {
            String key = it.next();
            postParams.put(key, pm.optString(key));
        }

    }

}
