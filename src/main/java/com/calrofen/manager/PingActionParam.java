/*
 * Fixed name-value pair _a=ping that ConnectionTestManager adds to its ping request body.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class PingActionParam implements NameValuePair {

	PingActionParam() {
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "ping";
	}

}
