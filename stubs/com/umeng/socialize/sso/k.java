/*
 * Stand-in for the Umeng social SDK (not served by any registry): the SMS share handler.
 */
package com.umeng.socialize.sso;

public class k extends x {

	public k() {
		super(5660);
	}
}
