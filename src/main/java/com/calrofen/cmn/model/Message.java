/*
 * Parses one message from the object itself or from its "city" child. Strings go through the
 * null-tolerant BaseModel helper, and time and status are read only when their keys are present.
 * The value of type then decides whether the "typeData" object supplies specialId and merchantId.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;

public class Message extends BaseModel implements Serializable {

    public String msgId;    // 消息id
    public String head;     // 消息大题
    public String title;    // 消息子标题
    public String content;  // 消息内容
    /**
     * Read with optLong, so values beyond int range are kept.
     */
    public long time;       // 消息时间

    public int status;      // 消息状态
    public int type;        // 消息类型
    public String specialId;    // 对应的商品id
    public String merchantId;   // 对应的商家id
    public String extra;

    @Override
    public void parse(JsonObject j) throws JsonException {
        // A message wrapped under "city" is unwrapped first, and every later key is read from the
        // inner object.
        if (j.has("city")) {
            j = j.getObject("city");
        }

        msgId = optString(j, "msgId");
        head = optString(j, "head");
        title = optString(j, "title");
        content = optString(j, "content");
        // Without these keys, time and status keep their current values, which is 0 on a fresh
        // object.
        if (j.has("time"))
            time = j.optLong("time");

        if (j.has("status"))
            status = j.optInt("status");

        type = optInt(j, "type");

        // typeData is read only for nonzero types, and only type 1 maps it to specialId and
        // merchantId. Other types leave both null.
        if (type == 0) {
            // do nothing
        } else if (j.has("typeData")) {
            JsonObject data = j.getObject("typeData");
            if (type == 1) {
                specialId = optString(data, "specialId");
                // A typeData that is not an object leaves data null; the helper then sets both ids
                // to empty strings instead of null.
                merchantId = optString(data, "merchantId");
            }
        }
    }

}
