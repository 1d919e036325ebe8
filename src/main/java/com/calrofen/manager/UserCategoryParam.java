/*
 * Fixed name-value pair _c=user for use as a request parameter.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class UserCategoryParam implements NameValuePair {

	@Override
	public String getName() {
		return "_c";
	}

	@Override
	public String getValue() {
		return "user";
	}
}
