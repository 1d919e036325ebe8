/*
 * Starts the phone and third-party login flows and parses their replies. parseResponse maps 4097,
 * the login-code request, to a plain ApiResponse and maps 23 and 4098 to 4101 to a LoginResponse.
 * Two paths are used. loginByCode and requestLoginCode dispatch an ApiRequest directly with this
 * singleton as parser. The password and third-party logins put phone, password, uid or token in a
 * separate map and pass it with their code to UserManager.startRequestWithToken.
 */
package com.calrofen.manager.account;

import android.content.Context;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.manager.UserManager;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * Api to log on, parse corresponding login response.
 * @see #parseResponse(String, ApiRequest)
 */
public class LoginApi implements ResponseParser {
	private static LoginApi instance = new LoginApi();
	
	public static LoginApi getInstance() {
		return instance;
	}
	
	@Override
	public void parseResponse(String content, ApiRequest request) {
		// Any unlisted code reaches the empty default, so this parser sets no result for it.
		switch (request.requestCode) {
		case 23:
		case 4098:
		case 4099:
		case 4100:
		case 4101: {
			LoginResponse result = new LoginResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				// Parse failures are only printed, and the partly filled LoginResponse is still
				// set.
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 4097: {
			ApiResponse result = new ApiResponse();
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

	public void loginByPassword(Context context, ResponseListener listener, String phone,
			String password, String vcode) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "pwdLogin");
		// Only the verification code travels in reqParams. Phone and password go in paramMap,
		// which is handed to UserManager separately.
		reqParams.addBodyParameter("code", vcode);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		paramMap.put("password", password);
		// Code 23 lands in the LoginResponse branch of parseResponse.
		UserManager.getInstance().startRequestWithToken(23,
				listener, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.GET, paramMap);
	}
	
	public void loginByCode(Context context, ResponseListener listener, String phone, String vcode) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "loginByCodePhone");
		reqParams.addBodyParameter("phone", phone);
		reqParams.addBodyParameter("code", vcode);
		// 4098 with FANS_URL_2 and this parser, so the reply becomes a LoginResponse.
		ApiRequest req = new ApiRequest(4098, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		req.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(req);
	}
	
	public void requestLoginCode(Context context, ResponseListener listener, String phone) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "getLoginCode");
		reqParams.addBodyParameter("phone", phone);
		// 4097 is the only code in this class that is parsed as a plain ApiResponse.
		ApiRequest req = new ApiRequest(4097, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		req.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(req);
	}
	
	/**
	 * 第三方登陆（type 1）
	 */
	public void loginThirdPartyQq(Context context, ResponseListener listener, 
			String account, String accessToken) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "thirdPart");
		reqParams.addBodyParameter("_a", "login");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", account);
		paramMap.put("accessToken", accessToken);
		// The type is added to reqParams, while uid and accessToken stay in paramMap.
		reqParams.addBodyParameter("type", "1");
		UserManager.getInstance().startRequestWithToken(4099,
				listener, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.GET, paramMap);
	}
	
	/**
	 * Same request as loginThirdPartyQq, but with type "2" and request code 4100.
	 */
	public void loginThirdPartySina(Context context, ResponseListener listener, 
			String account, String accessToken) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "thirdPart");
		reqParams.addBodyParameter("_a", "login");
		reqParams.addBodyParameter("type", "2");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", account);
		paramMap.put("accessToken", accessToken);
		UserManager.getInstance().startRequestWithToken(4100,
				listener, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.GET, paramMap);
	}
	
	public void loginThirdPartyUid(Context context, ResponseListener listener, String account) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "thirdPart");
		reqParams.addBodyParameter("_a", "login");
		// Type "3" sends only the uid in paramMap, with no access token. Code 4101 still parses to
		// a LoginResponse like the other logins.
		reqParams.addBodyParameter("type", "3");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", account);
		UserManager.getInstance().startRequestWithToken(4101,
				listener, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.GET, paramMap);
	}
}
