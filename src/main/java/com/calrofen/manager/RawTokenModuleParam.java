/*
 * NameValuePair whose name and value are literals, identical for every instance regardless of the
 * UserManager passed in.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

/**
 * Constant pair _c=user for the rawToken request.
 */
class RawTokenModuleParam implements NameValuePair {
	final UserManager manager;

	RawTokenModuleParam(UserManager manager) {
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
