/*
 * Pairs a message and cause with an int code: HttpUtils stores the HTTP status there, or 0 for an
 * I/O failure.
 */
package com.calrofen.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
