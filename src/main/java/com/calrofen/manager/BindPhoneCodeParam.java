/*
 * Constant request pair _a=bindPhoneGetCode, added to the body by
 * UserPhoneManager.requestBindPhoneCode.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class BindPhoneCodeParam implements NameValuePair {

    @Override
    public String getName() {
        return "_a";
    }

    @Override
    public String getValue() {
        return "bindPhoneGetCode";
    }
}
