/*
 * Stand-in for the Umeng push SDK (not served by any registry): the device's push registration
 * id, made up once per install and kept in SharedPreferences.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "") + "0000000000";
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
