/*
 * Stand-in for the Umeng social SDK (not served by any registry): the QZone SSO handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class b extends x {

	final String appId;
	final String appKey;

	public b(Activity activity, String appId, String appKey) {
		super(5657);
		this.appId = appId;
		this.appKey = appKey;
	}
}
