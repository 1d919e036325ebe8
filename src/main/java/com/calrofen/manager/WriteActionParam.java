/*
 * Supplies the fixed pair _a=write, which submitComment adds to its query string as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class WriteActionParam implements NameValuePair {
	final CommentManager manager;

	WriteActionParam(CommentManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "write";
	}
}
