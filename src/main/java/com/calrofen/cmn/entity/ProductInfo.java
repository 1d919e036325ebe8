/*
 * Product holder with two groups of string fields: id, name, image, price and url first, then the
 * point-mall fields.
 */
package com.calrofen.cmn.entity;

/**
 * 商品数据
 */
public class ProductInfo {	
	public String id;
	public String name;
	public String image;
	public String price;
	public String url;
	// 积分商城商品（PointMallHome 按接口字段填入）
	public String goodsId;
	public String title;
	public String point;
	public String left;
	public String smallImage;
}
