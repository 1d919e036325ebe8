/*
 * Stand-in for the Umeng social SDK (not served by any registry): base of the SSO handlers.
 * There is no platform app to come back from, so the result callback does nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
