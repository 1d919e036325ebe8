/*
 * Checked exception for data that could not be parsed, built from either a message or an
 * underlying cause.
 */
package com.calrofen.cmn.exception;

/**
 * 数据解析异常，JSON解析异常是其一种
 */
public class DataParseException extends Exception {

	public DataParseException(String message) {
		super(message);
	}

	public DataParseException(Throwable cause) {
		super(cause);
	}
}
