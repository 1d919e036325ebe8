/*
 * Wraps the ORMLite Dao that DatabaseHelper returns for one entity class, and offers three
 * operations: insert one row, delete every row, or read all rows. Each SQLException is printed and
 * swallowed, so a caller learns of a failure only through queryAll's null.
 */
package com.calrofen.manager.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 一张表的简单读写：插入一行、清空整表、读出全部。出错时打印异常。
 */
public class SqliteDao<T> {

	private Dao<T, ?> dao;

	public SqliteDao(Context context, DatabaseHelper helper, Class<T> clazz) {
		try {
			dao = helper.getDao(clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void insert(T item) {
		try {
			dao.create(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空整张表
	 */
	public void delete() {
		try {
			// The delete builder carries no where clause, so the statement removes every row of
			// the table.
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读出全部行，出错时返回 null
	 */
	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
