/*
 * Reads a merchant detail page from the object under the reply's merchant key. Scalar fields come
 * straight from that object, a nested merchant object fills merchant, specials become ArticleItem
 * entries and features become ContactInfo entries. The lists are appended to, so parsing twice
 * into one instance keeps the earlier entries.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.entity.ContactInfo;
import com.calrofen.cmn.entity.Tag;
import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;

public class MerchantDetail extends BaseModel {

    public String cityId;
    public long typeId;
    public String type;
    public String openTime;
    public String service;

    public MerchantInfo merchant = new MerchantInfo();
    public ArrayList<ArticleItem> specials = new ArrayList<ArticleItem>();
    public ArrayList<ContactInfo> features = new ArrayList<ContactInfo>();
    public ArrayList<Tag> tags = new ArrayList<Tag>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        JsonObject m = json.getObject("merchant");
        cityId = m.optString("cityId");
        typeId = m.optLong("typeId");
        type = m.optString("type");
        openTime = m.optString("openTime");
        service = m.optString("service");

        // The inner object is also keyed merchant, one level below the outer one; merchant keeps
        // its empty defaults when this yields null.
        JsonObject mjso = m.getObject("merchant");
        if (mjso != null) {
            merchant.parse(mjso);
        }

        JsonArray arr = m.getArray("specials");
        if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
                JsonObject suob = arr.getObject(i);
                ArticleItem special = new ArticleItem();
                special.parse(suob);
                specials.add(special);
            }
        }

        arr = m.getArray("features");
        if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
                ContactInfo feature = new ContactInfo();
                JsonObject feja = arr.getObject(i);
                // A null element still adds a ContactInfo with name, icon and image left null, so
                // features keeps one entry per array slot.
                if (feja != null) {
                    feature.name = feja.optString("name");
                    feature.icon = feja.optString("icon");
                    feature.image = feja.optString("image");
                }
                features.add(feature);
            }
        }
    }


}
