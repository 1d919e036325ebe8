/*
 * Stand-in for the Umeng social SDK (not served by any registry): the service factory under its
 * short name; same services as UMServiceFactory.
 */
package com.umeng.socialize.controller;

public class a_2 {

	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor);
	}
}
