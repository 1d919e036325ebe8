/*
 * Plain coupon holder with a string code and title plus an integer amount.
 */
package com.calrofen.cmn.entity;

public class Coupon {
	public String code;
	public String title;	
	public int amount;			//数量
}
