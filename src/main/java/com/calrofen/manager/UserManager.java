/*
 * Parses replies for sign-in and password requests and runs a two-step flow for requests whose
 * secret fields must be encrypted. startRequestWithToken stores the pending request's code,
 * params, url, method, listener and plain form values in fields, then asks for a token under code
 * 6145. When that reply arrives with code 0, sendAuthenticatedRequest encrypts the stored values
 * with the token and adds them to the stored params. It then sends the real request with this
 * object as parser, and that reply comes back through parseResponse under its own code.
 */
package com.calrofen.manager;

import android.util.Log;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.RawTokenResult;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.customer.util.security.Crypt;
import com.calrofen.manager.account.UserSession;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class UserManager implements ResponseParser {

	private static UserManager instance = new UserManager();	
	/**
	 * These fields hold one pending request at a time. A second startRequestWithToken before the
	 * token reply arrives replaces them, and the token is then applied to the later request.
	 */
	private RequestParams params;
	private ResponseListener listener;
	private String url;
	private HttpRequest.HttpMethod method;
	private HashMap<String, String> formData;
	private int requestCode;

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * 解析返回的数据
	 * 
	 * @param response
	 * @param request
	 */
	@Override
	public void parseResponse(String response, ApiRequest request) {
		switch (request.requestCode) {
			case 22:
			case 23:
			case 4099:
			case 4100:
			case 4101:
				LoginResponse loginRsp = new LoginResponse();
				try {
					loginRsp.parse(response);
				} catch (JsonException e) {
					e.printStackTrace();
				}
				request.setResult(loginRsp);
				break;
			case 24:
				Log.d("dz", "change_pwd : " + response);
				LoginResponse changePwdRsp = new LoginResponse();
				try {
					changePwdRsp.parse(response);
				} catch (JsonException e) {
					e.printStackTrace();
				}
				// The uid comes from UserSession and replaces any uid parsed from the reply.
				changePwdRsp.uid = UserSession.getInstance().getUserInfo().uid;
				request.setResult(changePwdRsp);
				break;
			case 6145:
				RawTokenResult tokenResult = new RawTokenResult();
				try {
					tokenResult.parse(response);
				} catch (JsonException e) {
					e.printStackTrace();
				}
				// with a token, send the pending request with its form data encrypted
				if (tokenResult.code == 0) {
					// requestCode here is the stored field, not the 6145 of this reply.
					sendAuthenticatedRequest(requestCode, tokenResult.token);
				} else {
					// A nonzero code ends the flow: the token result becomes the reply, and the
					// stored request is never sent.
					request.setResult(tokenResult);
				}
				break;
			case 4195:
				ApiResponse rsp = new ApiResponse();
				try {
					rsp.parse(response);
				} catch (JsonException e) {
					e.printStackTrace();
				}
				request.setResult(rsp);
				break;
			default:
				break;
		}
	}

	private void sendAuthenticatedRequest(int requestCode, String tokenKey) {
		// Each case names the formData keys to encrypt. Example: code 23 encrypts phone and
		// password and adds both as body fields. Codes not listed add nothing but are still sent.
		switch (requestCode) {
			case 22:
			case 4195:
					params.addBodyParameter("password", Crypt.encrypt(formData.get("password"), tokenKey));
				break;
			case 23:
					params.addBodyParameter("phone", Crypt.encrypt(formData.get("phone"), tokenKey));
					params.addBodyParameter("password", Crypt.encrypt(formData.get("password"), tokenKey));
				break;
			case 24:
					params.addBodyParameter("oldPwd", Crypt.encrypt(formData.get("oldPwd"), tokenKey));
					params.addBodyParameter("newPwd", Crypt.encrypt(formData.get("newPwd"), tokenKey));
				break;
			case 4101:
					params.addBodyParameter("uid", Crypt.encrypt(formData.get("uid"), tokenKey));
				break;
			case 4099:
			case 4100:
					params.addBodyParameter("uid", Crypt.encrypt(formData.get("uid"), tokenKey));
					params.addBodyParameter("accessToken", Crypt.encrypt(formData.get("accessToken"), tokenKey));
					break;
			default:
				break;
		}
		// This request has no token step, so its reply goes to the matching case in parseResponse,
		// for example 4195 as an ApiResponse.
		ApiRequest request = new ApiRequest(requestCode, url, method, params, listener, this);
		RequestDispatcher.getInstance().dispatch(request);
	}

	public void startRequestWithToken(int requestCode, ResponseListener listener, RequestParams params, String url, HttpRequest.HttpMethod method, HashMap<String, String> formData) {
		this.requestCode = requestCode;
		this.params = params;
		this.listener = listener;
		this.url = url;
		this.method = method;
		this.formData = formData;

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(new RawTokenModuleParam(this));
		requestParams.addBodyParameter(new RawTokenActionParam(this));
		ApiRequest request = new ApiRequest(6145,
				ApiConfig.FANS_URL_2, requestParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
