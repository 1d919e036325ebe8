/*
 * Reads and updates the user's profile, uploads a head image, and fetches account counters and
 * hero-union data, all against FANS_URL_2. Most methods build RequestParams, wrap them in an
 * ApiRequest with a request code and this singleton as parser, and dispatch through
 * RequestDispatcher. The nickname, sex, city and birthday updates each add one field and share
 * postUserUpdate. parseResponse picks a model by code: 4161 UserProfile, 4163 AvatarResult, 4165
 * AccountCounters and 4166 HeroUnion. The update codes 4162 and 4164 fall to a plain ApiResponse.
 */
package com.calrofen.manager.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.AvatarResult;
import com.calrofen.cmn.model.HeroUnion;
import com.calrofen.cmn.model.account.AccountCounters;
import com.calrofen.cmn.model.account.UserProfile;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.io.File;

public class UserInfoApi implements ResponseParser {
	private static UserInfoApi instance = new UserInfoApi();
	
	public static UserInfoApi getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		// Each branch prints a JsonException and still stores its object, so the request always
		// gets a non-null result.
		switch (request.requestCode) {
		case 4161: {
			UserProfile result = new UserProfile();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 4163: {
			AvatarResult result = new AvatarResult();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 4165: {
			AccountCounters result = new AccountCounters();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 4166: {
			HeroUnion result = new HeroUnion();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		// Reached by 4162 from postUserUpdate and by 4164 from updateAvatar.
		default: {
			ApiResponse result = new ApiResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
		}
		}
	}

	public void requestUserInfo(ResponseListener listener) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "userInfo");
		ApiRequest request = new ApiRequest(4161, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * A null reqParams is replaced by an empty one, so the call still sends _c and _a. Callers
	 * here always pass their own params holding the one field to change.
	 */
	private void postUserUpdate(ResponseListener listener, RequestParams reqParams) {
		if(reqParams == null) reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "update");
		ApiRequest request = new ApiRequest(4162, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void updateNickname(ResponseListener listener, String nickname) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("nick", nickname);
		postUserUpdate(listener, reqParams);
	}
	
	
	/**
	 * _c and _a go in the query string, while the body carries the file.
	 */
	public void uploadHead(ResponseListener listener, String headPath) {
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("_c", "user");
		reqParams.addQueryStringParameter("_a", "head");
		File headImg = new File(headPath);
		// A missing file returns before dispatch, so the listener is never called for that upload.
		if (!headImg.exists()) return;
		reqParams.addBodyParameter("pic", headImg);
		ApiRequest request = new ApiRequest(4163,
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		// Unlike the other requests, no method is set here; multipart marks the file upload.
		request.multipart = true;
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * Sends the file name rather than the image, with the update action and code 4164. It builds
	 * its params itself instead of using postUserUpdate.
	 */
	public void updateAvatar(ResponseListener listener, String fileName) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("avatar", fileName);
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "update");
		ApiRequest request = new ApiRequest(4164, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void updateSex(ResponseListener listener, boolean girl) {
		RequestParams reqParams = new RequestParams();
		// true is sent as "1" and false as "0".
		reqParams.addBodyParameter("sex", girl?"1":"0");
		postUserUpdate(listener, reqParams);
	}
	
	public void updateCity(ResponseListener listener, String cityName) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("city", cityName);
		postUserUpdate(listener, reqParams);
	}
	
	public void updateBirthday(ResponseListener listener, String birthday) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("birthday", birthday);
		postUserUpdate(listener, reqParams);
	}
	
	public void requestInfoNumber(ResponseListener listener) {
		RequestParams reqParams = new RequestParams();
		// Unlike the other requests, the first two body parameters are objects built from this
		// instance, not literal name/value pairs.
		reqParams.addBodyParameter(new InfoNumberModuleParam(this));
		reqParams.addBodyParameter(new InfoNumberActionParam(this));
		// With no user set, getUserInfo returns an empty LoginResponse without opening login, and
		// that object's uid is sent.
		String uid = UserSession.getInstance().getUserInfo().uid;
		reqParams.addBodyParameter("uid", uid);
		ApiRequest request = new ApiRequest(4165, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void requestHeroUnion(ResponseListener listener) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "heroUnion");
		ApiRequest request = new ApiRequest(4166, 
				ApiConfig.FANS_URL_2, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
