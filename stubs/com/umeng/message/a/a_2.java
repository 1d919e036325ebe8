/*
 * Stand-in for the Umeng push SDK (not served by any registry): a push message; u is its
 * custom payload (the app passes it on as JSON text).
 */
package com.umeng.message.a;

public class a_2 {

	public String u;
}
