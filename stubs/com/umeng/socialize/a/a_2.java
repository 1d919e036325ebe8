/*
 * Stand-in for the Umeng social SDK (not served by any registry): the SDK's exception, with the
 * error code the app shows through a().
 */
package com.umeng.socialize.a;

public class a_2 extends Exception {

	private final int code;

	public a_2(int code, String message) {
		super(message);
		this.code = code;
	}

	/** 错误码 */
	public int a() {
		return code;
	}
}
