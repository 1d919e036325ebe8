/*
 * Constant NameValuePair; the UserInfoApi stored at construction does not change the name or value
 * returned.
 */
package com.calrofen.manager.account;

import org.apache.http.NameValuePair;

/**
 * Fixed name/value pair _c=user, used by UserInfoApi.requestInfoNumber.
 */
class InfoNumberModuleParam implements NameValuePair {
	final UserInfoApi owner;
	InfoNumberModuleParam(UserInfoApi owner) {
		this.owner = owner;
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
