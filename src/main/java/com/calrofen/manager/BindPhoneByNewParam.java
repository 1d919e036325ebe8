/*
 * Constant request pair _a=bindPhoneByNew, added to the query string by
 * UserPhoneManager.bindPhoneByNew.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class BindPhoneByNewParam implements NameValuePair {

    @Override
    public String getName() {
        return "_a";
    }

    @Override
    public String getValue() {
        return "bindPhoneByNew";
    }
}
