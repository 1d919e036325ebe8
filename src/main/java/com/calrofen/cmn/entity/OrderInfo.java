/*
 * Plain holder for an order record: code, text, integer points, time and icon.
 */
package com.calrofen.cmn.entity;

/**
 * 订单对象类
 */
public class OrderInfo {
	public String code;
	/**
	 * 	文字
	 */
	public String text;
	/**
	 * 	积分
	 */
	public int points;
	/**
	 * 	时间
	 */
	public String time;
	/**
	 * 	图标
	 */
	public String icon;	
}
