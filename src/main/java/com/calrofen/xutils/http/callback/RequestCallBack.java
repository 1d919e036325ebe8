/*
 * Receives one outcome from HttpUtils.send: onSuccess for statuses below 300, and onFailure
 * otherwise or on an I/O error.
 */
package com.calrofen.xutils.http.callback;

import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
