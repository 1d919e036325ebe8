/*
 * Reads the point-mall home screen from a reply, unwrapping data first: the point value, then
 * goods, slides and activities, each section read only when its key is present. Goods and
 * activities are filled field by field into ProductInfo and ActivityItem, while slides go through
 * Slide.parse. Every section appends to its list, so a second parse adds to the earlier entries.
 */
package com.calrofen.cmn.model.promo;

import com.calrofen.cmn.entity.ActivityItem;
import com.calrofen.cmn.entity.ProductInfo;
import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PointMallHome extends BaseModel {

    public String point;
    public List<ProductInfo> goodsList = new ArrayList<ProductInfo>();
    public List<Slide> slides = new ArrayList<Slide>();
    public List<ActivityItem> activities = new ArrayList<ActivityItem>();

    @Override
    public void parse(JsonObject json) throws JsonException {
        if (json.has("data")) {
            json = json.getObject("data");
        }
        point = optString(json, "point");

        if (json.has("goods")) {
            JsonArray arr = json.getArray("goods");
            for (int i = 0; i < arr.length(); ++i) {
                ProductInfo pi = new ProductInfo();
                JsonObject jso = arr.getObject(i);
                // Each goods element keeps only goodsId, title, point, left and smallImage, all as
                // strings through this model's optString; other keys are ignored.
                pi.goodsId = this.optString(jso, "goodsId");
                pi.title = this.optString(jso, "title");
                pi.point = this.optString(jso, "point");
                pi.left = this.optString(jso, "left");
                pi.smallImage = this.optString(jso, "smallImage");
                goodsList.add(pi);
            }
        }

        if (json.has("slides")) {
            JsonArray arr = json.getArray("slides");
            for (int i = 0; i < arr.length(); ++i) {
                JsonObject jso = arr.getObject(i);
                Slide slide = new Slide();
                // Slides keep the order of the array, and each reads its fields from the flat
                // element itself.
                slide.parse(jso);
                slides.add(slide);
            }
        }

        if (json.has("activities")) {
            JsonArray arr = json.getArray("activities");
            for (int i = 0; i < arr.length(); ++i) {
                JsonObject jso = arr.getObject(i);
                ActivityItem activity = new ActivityItem();
                // An activity gets title and icon as strings and status as an int; other keys of
                // the element are ignored.
                activity.title = this.optString(jso, "title");
                activity.icon = this.optString(jso, "icon");
                activity.status = this.optInt(jso, "status");
                activities.add(activity);
            }
        }
    }

}
