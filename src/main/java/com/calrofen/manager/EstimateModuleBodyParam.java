/*
 * Supplies the fixed pair _c=estimate, which loadEstimates adds to its request body as a
 * NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class EstimateModuleBodyParam implements NameValuePair {
	final CommentManager manager;

	EstimateModuleBodyParam(CommentManager manager) {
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
