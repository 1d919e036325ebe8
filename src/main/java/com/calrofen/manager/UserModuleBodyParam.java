/*
 * Supplies the fixed pair _c=user, which requestForgetCode adds to its request body as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class UserModuleBodyParam implements NameValuePair {
	final AccountManager manager;

	UserModuleBodyParam(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_c";
	}

	@Override
	public String getValue() {
		return "user";
	}
}
