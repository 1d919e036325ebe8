/*
 * Maps a LoginResponse onto the ORMLite user table, storing nickname as nick and avatar as headPic
 * beside uid, sid and phone. The columns are public for direct reads, and ORMLite fills them
 * through the no-argument constructor.
 */
package com.calrofen.manager.db;

import com.calrofen.cmn.model.LoginResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已登录的用户，只保存一行
 */
@DatabaseTable(tableName = "user")
public class TableUser {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	public String uid;
	@DatabaseField
	public String sid;
	@DatabaseField
	public String nick;
	@DatabaseField
	public String phone;
	@DatabaseField
	public String headPic;

	// ORMLite 读表时需要
	TableUser() {
	}

	public TableUser(LoginResponse user) {
		this.uid = user.uid;
		this.sid = user.sid;
		this.nick = user.nickname;
		this.phone = user.phone;
		this.headPic = user.avatar;
	}
}
