/*
 * Callback for request results. ResponseEvent is a mutable holder whose data is an untyped Object,
 * so receivers cast it according to requestType.
 */
package com.calrofen.cmn.net;

/**
 * 请求监听器：请求的结果在主线程回调 onEvent
 */
public interface ResponseListener {

	void onEvent(ResponseEvent event);

	/**
	 * 请求结果：code 为结果码，data 为解析后的模型，requestType 为请求类型
	 */
	class ResponseEvent {
		public int code;
		public Object data;
		public String message;
		public int requestType;

		public ResponseEvent(int code, Object data, String message, int requestType) {
			this.code = code;
			this.data = data;
			this.message = message;
			this.requestType = requestType;
		}
	}
}
