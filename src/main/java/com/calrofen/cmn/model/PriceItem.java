/*
 * Holds one product's unit-price line: id, description, price, original price, link, small image
 * and quantity, with quantity starting at 1. parse reads nothing, so fields are set directly.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.io.Serializable;

/**
 * 商品单价项.
 */
public class PriceItem extends BaseModel implements Serializable {

    private static final long serialVersionUID = -8270627988832221419L;
    public String id; // 商品id
    public String desc; // 描述
    public double price; // 单价
    public String url;
    public String image;// 小图
    public int quantity = 1; // 数量
    public double originalPrice;

    @Override
    public void parse(JsonObject j) throws JsonException {

    }

}
