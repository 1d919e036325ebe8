/*
 * Stand-in for the Umeng social SDK (not served by any registry): base Activity of the app's
 * WXEntryActivity (the WeChat callback screen). onReq/onResp are plain hooks; no WeChat app
 * calls them here.
 */
package com.umeng.socialize.weixin.c;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class a_2 extends Activity {

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
