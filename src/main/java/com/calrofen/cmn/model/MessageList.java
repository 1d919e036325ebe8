/*
 * Collects Message entries from the messages array of a reply that may be wrapped in a data
 * object; each element is parsed by Message and appended in array order.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageList extends BaseModel implements Serializable {

    public ArrayList<Message> messages = new ArrayList<Message>();

    @Override
    public void parse(JsonObject json) throws JsonException {

        JsonObject jso = json;
        if (json.has("data")) {
            jso = json.getObject("data");
        }

        JsonArray arr = jso.getArray("messages");
        // A null messages array returns early, so the list stays as it was instead of raising an
        // error.
        if (arr == null) return;

        for (int i = 0; i < arr.length(); ++i) {
            JsonObject ob = arr.getObject(i);
            Message m = new Message();
            m.parse(ob);
            messages.add(m);
        }
    }

}
