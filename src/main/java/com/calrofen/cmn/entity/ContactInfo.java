/*
 * Plain holder for a contact's name, email, phone, icon and image strings.
 */
package com.calrofen.cmn.entity;

/**
 * 联系人
 */
public class ContactInfo {
	public String name;
	public String email;
	public String phone;
	public String icon;
	public String image;
}
