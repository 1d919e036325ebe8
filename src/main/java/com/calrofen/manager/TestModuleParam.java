/*
 * Stateless NameValuePair. All instances are interchangeable, since both getters return literals.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

/**
 * Fixed pair _c=test, used by sendPing.
 */
class TestModuleParam implements NameValuePair {

	TestModuleParam() {
	}

	@Override
	public String getName() {
		return "_c";
	}

	@Override
	public String getValue() {
		return "test";
	}

}
