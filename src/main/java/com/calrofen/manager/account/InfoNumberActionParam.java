/*
 * NameValuePair whose getters return literals, so each instance gives the same pair whatever
 * UserInfoApi it holds.
 */
package com.calrofen.manager.account;

import org.apache.http.NameValuePair;

/**
 * Fixed name/value pair _a=infoNumber, used by UserInfoApi.requestInfoNumber.
 */
class InfoNumberActionParam implements NameValuePair {
	final UserInfoApi owner;
	InfoNumberActionParam(UserInfoApi owner) {
		this.owner = owner;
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
