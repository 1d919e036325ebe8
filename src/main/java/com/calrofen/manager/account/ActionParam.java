package com.calrofen.manager.account;

import org.apache.http.NameValuePair;

/**
 * Fixed name/value pair _a=infoNumber, used by UserInfoApi.requestInfoNumber.
 */
class ActionParam implements NameValuePair {
	final UserInfoApi owner;
	ActionParam(UserInfoApi arg) {
		owner = arg;
	}
	@Override
	public String getName() {
		return "_a";
	}
	@Override
	public String getValue() {
		return "infoNumber";
	}
}
