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
}
