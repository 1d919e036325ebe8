/*
 * Fixed name-value pair _a=forgetResetPwd for use as a request parameter.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class ForgetResetPwdParam implements NameValuePair {

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "forgetResetPwd";
	}
}
