/*
 * Lazy singleton holding a Context set by init. getInstance is synchronized, so concurrent first
 * calls still create one instance, and context stays null until init runs.
 */
package com.calrofen.customer.common.util;

import android.content.Context;

/**
 * 应用配置管理，启动时由 MyApplication 用应用 Context 初始化。
 */
public class ConfigManager {

	private static ConfigManager instance;
	private Context context;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
