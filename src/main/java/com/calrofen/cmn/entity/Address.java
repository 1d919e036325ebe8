/*
 * Plain holder for a delivery address: name, district, detail and expected date.
 */
package com.calrofen.cmn.entity;

/**
 * 收货地址
 */
public class Address {
	public String name;
	public String district;
	public String detail;
	public String expectedDate;
}
