/*
 * Plain holder of the MyApplication reference passed to its constructor; it defines no behavior.
 */
package com.calrofen.customer.app;

/**
 * 在 MyApplication 构造时创建，持有应用实例。
 */
class AppStartupHook {

	final MyApplication app;

	AppStartupHook(MyApplication app) {
		this.app = app;
	}
}
