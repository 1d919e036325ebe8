/*
 * Stand-in for the Tencent WeChat SDK (not served by any registry): makes the API object;
 * registerApp answers true. sendReq plays the WeChat app's part: it answers the request as done
 * (errCode 0) by starting the app's <package>.wxapi.WXEntryActivity with the answer in the intent.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The intent extra that carries WeChat's answer (its errCode) to WXEntryActivity. */
	public static final String EXTRA_ERR_CODE = "standin_wx_err_code";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				answer(context, 0);
				return true;
			}
		};
	}

	/** As the WeChat app does: starts <package>.wxapi.WXEntryActivity with its answer. */
	public static void answer(Context context, int errCode) {
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.putExtra(EXTRA_ERR_CODE, errCode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
