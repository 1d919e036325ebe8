/*
 * Supplies the fixed pair _a=checkForgetCode, which checkForgetCode adds to its query string as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class CheckForgetCodeActionParam implements NameValuePair {
	final AccountManager manager;

	CheckForgetCodeActionParam(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "checkForgetCode";
	}
}
