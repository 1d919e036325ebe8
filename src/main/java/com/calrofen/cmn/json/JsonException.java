/*
 * JSON parse failure; because it extends DataParseException, one catch of that type also handles
 * JSON errors.
 */
package com.calrofen.cmn.json;

import com.calrofen.cmn.exception.DataParseException;

/**
 * JSON解析异常
 */
public class JsonException extends DataParseException {

	public JsonException(String message) {
		super(message);
	}

	public JsonException(Throwable cause) {
		super(cause);
	}
}
