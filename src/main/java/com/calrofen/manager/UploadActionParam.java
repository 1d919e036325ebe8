/*
 * Supplies the fixed pair _a=upload, which uploadPic adds to its query string as a NameValuePair.
 */
package com.calrofen.manager;

import org.apache.http.NameValuePair;

class UploadActionParam implements NameValuePair {
	final CommentManager manager;

	UploadActionParam(CommentManager manager) {
		this.manager = manager;
	}

	@Override
	public String getName() {
		return "_a";
	}

	@Override
	public String getValue() {
		return "upload";
	}
}
