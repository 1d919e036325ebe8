/*
 * Copies avatar, nick, city, birthday, phone, email and weibo with getString and derives isFemale
 * from the integer "sex" field. All values are read from "data" when the root wraps one.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

/**
 * 用户信息数据类。包括头像，昵称，用户性别，城市，生日，手机号码，邮件，和微博号码
 */
public class UserProfile extends BaseModel {
	/**
	 * 	头像
	 */
	public String avatar;
	/**
	 * 昵称
	 */
	public String nick;
	/**
	 * 用户性别，sex为1时为true，读取失败时为false
	 */
	public boolean isFemale;
	/**
	 * 	城市
	 */
	public String city;
	/**
	 * 	生日
	 */
	public String birthday;
	/**
	 * 	手机号码 
	 */
	public String phone;
	/**
	 * 	邮箱
	 */
	public String email;
	/**
	 * 	微博号码
	 */
	public String weibo;

	
	public UserProfile() {
	}
	
	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		
		avatar = d.getString("avatar");			// 头像
		nick =d.getString("nick");				// 昵称
		// Only a sex of exactly 1 yields true. Any other number, or any Throwable while reading it
		// as an int, yields false, and parsing then continues with city.
		try {
			isFemale =  d.getInt("sex") == 1 ? true: false;  	//用户性别
		} catch (Throwable e) {
			isFemale = false;
		}
		city= d.getString("city");				// 城市	
		birthday= d.getString("birthday");			// 生日
		phone= d.getString("phone");				// 手机号码 
		email= d.getString("email");				// 邮箱	
		weibo= d.getString("weibo");		// 微博号码
	}

}
