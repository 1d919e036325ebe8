/*
 * DataManager is created on the first getInstance call under a class lock, so only one exists.
 * init stores the given Context, which is null until then and is overwritten by each later call.
 */
package com.calrofen.customer.common.util;

import android.content.Context;

/**
 * 应用数据管理，启动时由 MyApplication 用应用 Context 初始化。
 */
public class DataManager {

	private static DataManager instance;
	private Context context;

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
