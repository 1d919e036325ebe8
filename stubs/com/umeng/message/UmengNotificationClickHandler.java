/*
 * Stand-in for the Umeng push SDK (not served by any registry): what to do when a push
 * notification is tapped; the app overrides the custom action.
 */
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
	}
}
