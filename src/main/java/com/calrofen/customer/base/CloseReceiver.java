/*
 * Receiver bound to one BaseActivity that finishes it on any delivered broadcast. The intent is
 * never checked, so the registration filter alone decides which broadcasts close the page.
 */
package com.calrofen.customer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭广播时结束所在的页面。
 */
class CloseReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	CloseReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
