/*
 * Holds HttpMethod, whose name() HttpUtils sends as the request method.
 */
package com.calrofen.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
