/*
 * Supplies the fixed pair _c=estimate, which uploadPic adds to its query string as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class EstimateModuleQueryParam implements NameValuePair {
	final CommentManager manager;

	EstimateModuleQueryParam(CommentManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_c";
	}

	@Override
	public String getValue() {
		return "estimate";
	}
}
