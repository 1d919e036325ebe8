/*
 * Stand-in for the Umeng social SDK (not served by any registry): base Activity of the app's
 * WXEntryActivity (the WeChat callback screen). When started with WeChat's answer (the Tencent
 * stand-in's WXAPIFactory.EXTRA_ERR_CODE), it calls onResp with it and finishes; an intent
 * without an answer calls nothing.
 */
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class a_2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().hasExtra(WXAPIFactory.EXTRA_ERR_CODE)) {
			BaseResp resp = new BaseResp() {
			};
			resp.errCode = getIntent().getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
			onResp(resp);
			finish();
		}
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
