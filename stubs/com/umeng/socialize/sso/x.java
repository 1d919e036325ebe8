/*
 * Stand-in for the Umeng social SDK (not served by any registry): SSO handler with the short
 * names the app calls: i() adds it to the global config, a(int, int, Intent) takes the result.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class x extends UMSsoHandler {

	private final int requestCode;

	protected x(int requestCode) {
		this.requestCode = requestCode;
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

	/** 加入社会化组件（登记到全局配置） */
	public void i() {
		SocializeConfig.getGlobal().a(this);
	}

	/** 授权结果回调 */
	public void a(int requestCode, int resultCode, Intent data) {
		authorizeCallBack(requestCode, resultCode, data);
	}
}
