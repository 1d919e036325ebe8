package com.calrofen.manager.account;

import org.apache.http.NameValuePair;

/**
 * Fixed name/value pair _c=user, used by UserInfoApi.requestInfoNumber.
 */
class UserTypeParam implements NameValuePair {
	final UserInfoApi owner;
	UserTypeParam(UserInfoApi arg) {
		owner = arg;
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
