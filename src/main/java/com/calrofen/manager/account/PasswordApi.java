/*
 * Sends a password change and turns the reply into a LoginResponse tagged with the current user's
 * uid. modifyPassword passes code 24, the old and new passwords in a map, and POST to
 * UserManager.startRequestWithToken. parseResponse handles only code 24.
 */
package com.calrofen.manager.account;

import android.content.Context;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.manager.UserManager;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class PasswordApi implements ResponseParser {
	private static PasswordApi instance = new PasswordApi();
	
	public static PasswordApi getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		switch (request.requestCode) {
		case 24: {
			LoginResponse result = new LoginResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			// The uid comes from the session, not from the reply. With no user set, getUserInfo
			// returns a fresh LoginResponse without opening the login screen, and that object's
			// uid is used.
			result.uid = UserSession.getInstance().getUserInfo().uid;
			request.setResult(result);
			break;
		}
		default:
		}
	}
	
	public void modifyPassword(Context context, ResponseListener listener, 
			String oldPassword, String newPassword) {
		RequestParams reqParams = new RequestParams();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Unlike the GET requests elsewhere, _c and _a go in the query string and the request uses
		// POST.
		reqParams.addQueryStringParameter("_c", "user");
		reqParams.addQueryStringParameter("_a", "modifyPwd");
		paramMap.put("oldPwd", oldPassword);
		paramMap.put("newPwd", newPassword);
		UserManager.getInstance().startRequestWithToken(24,
				listener, reqParams, ApiConfig.FANS_URL_2, HttpRequest.HttpMethod.POST, paramMap);
	}
}
