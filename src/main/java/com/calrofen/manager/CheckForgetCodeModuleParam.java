/*
 * NameValuePair whose getters return constants, so every instance yields the same pair whatever
 * AccountManager it was built with.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

/**
 * Constant pair _c=user, sent in the query string by checkForgetCode.
 */
class CheckForgetCodeModuleParam implements NameValuePair {
	final AccountManager manager;

	CheckForgetCodeModuleParam(AccountManager manager) {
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
