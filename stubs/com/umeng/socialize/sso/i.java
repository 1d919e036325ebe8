/*
 * Stand-in for the Umeng social SDK (not served by any registry): the Sina Weibo SSO handler.
 */
package com.umeng.socialize.sso;

public class i extends x {

	public i() {
		super(5659);
	}
}
