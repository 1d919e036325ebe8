/*
 * Stand-in for the Umeng social SDK (not served by any registry): the WeChat handler;
 * d(true) makes it the WeChat-moments (circle) handler.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.x;

public class a_2 extends x {

	final String appId;
	final String appSecret;
	boolean circle;

	public a_2(Context context, String appId, String appSecret) {
		super(10086);
		this.appId = appId;
		this.appSecret = appSecret;
	}

	/** 是否分享到朋友圈 */
	public void d(boolean toCircle) {
		circle = toCircle;
	}

	@Override
	public int getRequestCode() {
		return circle ? 10087 : 10086;
	}
}
