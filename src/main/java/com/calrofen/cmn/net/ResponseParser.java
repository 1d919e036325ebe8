/*
 * Defines the parsing step between raw response text and the listener. Result carries the status,
 * the originating request and the raw text, all fixed at construction.
 */
package com.calrofen.cmn.net;

/**
 * 响应解析器：把响应文本解析成模型，再用 request.setResult(model) 交给监听器
 */
public interface ResponseParser {

	void parseResponse(String response, ApiRequest request);

	enum Status {
		SUCCED, FAIL
	}

	/**
	 * 网络请求的原始结果
	 */
	class Result {
		public final Status status;
		public final ApiRequest request;
		public final String data;

		public Result(Status status, ApiRequest request, String data) {
			this.status = status;
			this.request = request;
			this.data = data;
		}
	}
}
