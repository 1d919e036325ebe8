/*
 * Builds and sends the forgotten-password requests (send a code, check the code, reset the
 * password) and turns their JSON replies into result objects. Each request method fills a
 * RequestParams and wraps it in an ApiRequest with a numeric code and this object as parser. The
 * ApiRequest then goes to the shared RequestDispatcher, and parseResponse later picks the result
 * type by that code. The reset step goes through UserManager, which first fetches a token and
 * encrypts the password, so its reply is parsed there.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class AccountManager implements ResponseParser {

	private static AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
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
		// Code 4194 from checkForgetCode yields a SessionInfo, and every other code gets a plain
		// ApiResponse. A JSON error is only printed, and the partly filled object is still set as
		// the result.
		switch (request.requestCode) {
		case 4194:
			SessionInfo verityResponse = new SessionInfo();
			try {
				verityResponse.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(verityResponse);
			break;
			default:
				ApiResponse commResponse = new ApiResponse();
				try {
					commResponse.parse(response);
				} catch (JsonException e) {
					e.printStackTrace();
				}
				request.setResult(commResponse);
				break;
			
		}
	}

	/**
	 * forget password - request
	 * 
	 * @param listener
	 * @param phone
	 */
	public void requestForgetCode(ResponseListener listener, String phone) {
		RequestParams params = new RequestParams();
		// The phone number goes in the body of a GET request, and code 4193 falls through to the
		// ApiResponse branch.
		params.addBodyParameter(new UserModuleBodyParam(this));
		params.addBodyParameter(new GetForgetCodeActionParam(this));
		params.addBodyParameter("phone", phone);

		ApiRequest request = new ApiRequest(4193,
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}

	/**
	 * forget password - verify
	 * 
	 * @param listener
	 * @param phone
	 * @param code
	 */
	public void checkForgetCode(ResponseListener listener, String phone, String code) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(new CheckForgetCodeModuleParam(this));
		params.addQueryStringParameter(new CheckForgetCodeActionParam(this));

		params.addBodyParameter("code", code);
		params.addBodyParameter("phone", phone);

		// No method is set here, so the request keeps ApiRequest's default.
		ApiRequest request = new ApiRequest(4194,
				ApiConfig.FANS_URL_2, params, listener, this);
		
		RequestDispatcher.getInstance().dispatch(request);
	}

	/**
	 * forget password - resetPwd
	 * 
	 * @param listener
	 * @param uid
	 * @param token
	 * @param password
	 */
	public void resetPassword(ResponseListener listener, String uid, String token, String password) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(new UserCategoryParam());
		params.addQueryStringParameter(new ForgetResetPwdParam());
		
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("key", token);
		// Only the password goes in formData, so UserManager encrypts it with the fetched token
		// and adds it as the password body field before sending code 4195.
		HashMap<String, String> formData = new HashMap<String, String>();
		formData.put("password", password);
		
		UserManager.getInstance().startRequestWithToken(4195, listener, params, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.POST, formData);
	}

}
