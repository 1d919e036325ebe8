/*
 * OrmLite helper that owns one SQLite file at a fixed schema version. onCreate creates the user,
 * city and category tables from their mapped classes. onUpgrade drops all three and calls
 * onCreate, so any version change discards every stored row.
 */
package com.calrofen.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库：保存登录用户、当前城市和栏目。通过 OpenHelperManager.getHelper 取得。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "calrofen.db";
	/**
	 * Raising this number makes existing installs run onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, TableUser.class);
			TableUtils.createTable(connectionSource, TableCity.class);
			TableUtils.createTable(connectionSource, TableCategory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 表里只是缓存，升级时重建
		try {
			// The true flag ignores errors, so dropping a table that is absent does not throw.
			TableUtils.dropTable(connectionSource, TableUser.class, true);
			TableUtils.dropTable(connectionSource, TableCity.class, true);
			TableUtils.dropTable(connectionSource, TableCategory.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// onCreate runs even if a drop failed, since the drop errors are caught above.
		onCreate(database, connectionSource);
	}
}
