/*
 * Supplies the fixed pair _a=rawToken, which startRequestWithToken adds to the body of its token
 * request.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class RawTokenActionParam implements NameValuePair {
	final UserManager manager;

	RawTokenActionParam(UserManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "rawToken";
	}
}
