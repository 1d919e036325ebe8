/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): page resume/pause and
 * custom events; nothing is recorded or sent.
 */
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class g {

	/** 页面进入 */
	public static void b(Context context) {
	}

	/** 页面离开 */
	public static void a(Context context) {
	}

	/** 自定义事件 */
	public static void a(Context context, String eventId, Map<String, String> values) {
	}
}
