/*
 * Stand-in for the Tencent WeChat SDK (not served by any registry): base of WeChat's answer;
 * errCode 0 means done.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;
}
