/*
 * Runs phone registration as three steps: request a code, check it, then set the password.
 * requestRegCode stores the context, listener and phone in fields of this singleton. checkRegCode
 * and setRegPassword reuse the stored listener, and checkRegCode also reuses the phone, so
 * requestRegCode must come first, and a second call overwrites the stored values. parseResponse
 * maps 19 to an EmptyResult and maps 20 and 22 to a LoginResponse.
 */
package com.calrofen.manager.account;

import android.content.Context;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.account.EmptyResult;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.manager.UserManager;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class RegisterApi implements ResponseParser {
	private static RegisterApi instance = new RegisterApi();
	
	public static RegisterApi getInstance() {
		return instance;
	}
	
	/**
	 * Set only by requestRegCode; callback and phone are read by the later steps.
	 */
	private Context context;
	private ResponseListener callback;
	private String phone;
	@Override
	public void parseResponse(String content, ApiRequest request) {
		switch (request.requestCode) {
		case 19: {
			EmptyResult result = new EmptyResult();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 20:
		case 22: {
			LoginResponse result = new LoginResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		default:
		}
	}

	public void requestRegCode(Context context, ResponseListener callback, 
			String phone, String inviteCode) {
		this.context = context;
		this.callback = callback;
		this.phone = phone;
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "getRegCode");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("inviteCode", inviteCode);
		sendRequest(19, params);
	}
	
	public void checkRegCode(String code) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "checkRegCode");
		// Uses the phone saved by requestRegCode, not a parameter, so it is null until that call.
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		sendRequest(20, params);
	}
	
	/**
	 * Takes phone as a parameter instead of the stored field, but the listener is still the stored
	 * callback.
	 */
	public void setRegPassword(String phone, String key, String password) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "regSetPwd");
		reqParams.addBodyParameter("phone", phone);
		reqParams.addBodyParameter("key", key);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("password", password);
		UserManager.getInstance().startRequestWithToken(22,
				callback, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.GET, paramMap);
	}

	/**
	 * Code 17 selects FANS_URL and any other code selects FANS_URL_2. The listener is always the
	 * stored callback.
	 */
	private void sendRequest(int code, RequestParams params) {
		ApiRequest request;
		if (code == 17)
			request = new ApiRequest(code, ApiConfig.FANS_URL, params, callback, this);
		else
			request = new ApiRequest(code, ApiConfig.FANS_URL_2, params, callback, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
