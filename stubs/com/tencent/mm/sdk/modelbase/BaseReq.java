/*
 * Stand-in for the Tencent WeChat SDK (not served by any registry): base of a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
