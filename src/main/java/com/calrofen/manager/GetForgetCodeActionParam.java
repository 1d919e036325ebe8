/*
 * Supplies the fixed pair _a=getForgetCode, which requestForgetCode adds to its request body as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class GetForgetCodeActionParam implements NameValuePair {
	final AccountManager manager;

	GetForgetCodeActionParam(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "getForgetCode";
	}
}
