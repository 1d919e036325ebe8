/*
 * Stand-in for the Umeng social SDK (not served by any registry): the service config. It keeps
 * the SSO handlers by request code, the platform order and the removed platforms; nothing else.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	// 所有服务共用一份配置，和 SDK 一样 SSO handler 全局登记
	static final SocializeConfig GLOBAL = new SocializeConfig();

	public static SocializeConfig getGlobal() {
		return GLOBAL;
	}

	private final SparseArray<x> handlers = new SparseArray<x>();
	private final List<String> platformOrder = new ArrayList<String>();
	private final List<h> removed = new ArrayList<h>();
	private boolean smsEnabled;

	/** 登记一个 SSO handler（按它的请求码） */
	public void a(x handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	/** 按请求码取 SSO handler */
	public x a(int requestCode) {
		return handlers.get(requestCode);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/** 短信分享开关 */
	public void a(boolean enabled) {
		smsEnabled = enabled;
	}

	/** 分享面板的平台顺序 */
	public void a(String... platforms) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(platforms));
	}

	/** 从分享面板移去平台 */
	public void b(h... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}
}
