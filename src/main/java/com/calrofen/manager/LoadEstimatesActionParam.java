/*
 * Supplies the fixed pair _a=loadEstimates, which loadEstimates adds to its request body as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class LoadEstimatesActionParam implements NameValuePair {
	final CommentManager manager;

	LoadEstimatesActionParam(CommentManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "loadEstimates";
	}
}
