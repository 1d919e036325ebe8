/*
 * Static helpers over a named private SharedPreferences file. getString returns null for a missing
 * key, and putString writes with commit, which blocks until the write finishes.
 */
package com.calrofen.customer.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PrefUtils {

	public static String getString(Context context, String prefName, String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String prefName, String key, String value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}
}
