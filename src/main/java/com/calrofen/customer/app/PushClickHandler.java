/*
 * Handles clicks on custom-action push notifications by opening MainActivity, passing the
 * message's u field as an extra.
 */
package com.calrofen.customer.app;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.calrofen.customer.index.MainActivity;

class PushClickHandler extends UmengNotificationClickHandler {
	final MyApplication app;
	
    PushClickHandler(MyApplication app){
		this.app = app;
	}
	@Override
	public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("intent_from_umeng_push", msg.u);
		// Required because the given context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
