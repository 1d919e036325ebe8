/*
 * Plain order holder; price is a double, count is an integer and the rest are strings.
 */
package com.calrofen.cmn.entity;

/**
 * 订单
 */
public class Order {
	public String id;
	public String title;
	public String link;
	public String time;
	public double price;
	public int count;
}
