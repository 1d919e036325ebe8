/*
 * Stand-in for the Tencent WeChat SDK (not served by any registry): the WeChat API. There is no
 * WeChat app: registering succeeds, and a request sent is answered as done through the app's
 * WXEntryActivity (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
