/*
 * Stand-in for the Umeng social SDK (not served by any registry): the QQ SSO handler
 * (request code 5658, as the app looks it up).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class n extends x {

	final String appId;
	final String appKey;

	public n(Activity activity, String appId, String appKey) {
		super(5658);
		this.appId = appId;
		this.appKey = appKey;
	}

	/** 登录前的准备，无事可做 */
	public void m() {
	}
}
