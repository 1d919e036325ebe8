/*
 * Constant name-value pair that always yields _a=merchant for request parameters.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class MerchantActionParam implements NameValuePair {

    @Override
    public String getName() {
        return "_a";
    }

    @Override
    public String getValue() {
        return "merchant";
    }
}
