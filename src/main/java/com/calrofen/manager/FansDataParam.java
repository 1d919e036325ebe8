/*
 * Constant name-value pair that always yields _c=data for request parameters.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class FansDataParam implements NameValuePair {

    @Override
    public String getName() {
        return "_c";
    }

    @Override
    public String getValue() {
        return "data";
    }
}
