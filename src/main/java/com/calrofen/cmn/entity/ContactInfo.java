package com.calrofen.cmn.entity;

/**
 * 联系人
 */
public class ContactInfo {
	public String name;
	public String email;
	public String phone;
}
