/*
 * Sends the phone-number change and binding requests to ApiConfig.FANS_URL_2 and parses their
 * replies. Every method builds RequestParams with _c=user and an action name, tags the request
 * with a code and hands it to RequestDispatcher, with this singleton as the parser. parseResponse
 * turns the 4178 validation reply into a SessionInfo and every other reply into a generic
 * ApiResponse. In the change flow, the key taken from validateOriginalPhone's result goes back
 * into modifyUserPhone along with the new number and its code.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 * 管理用户手机号码验证功能
 *
 */
public class UserPhoneManager implements ResponseParser{

	private static UserPhoneManager instance = new UserPhoneManager();
	
	public static UserPhoneManager getInstance() {
		return instance;
	}
	
	@Override
	public void parseResponse(String response, ApiRequest request) {
		switch (request.requestCode) {
		// Only 4178 gets a SessionInfo; codes 4177, 4179 and 4180 all fall to the default
		// ApiResponse.
		case 4178:
			SessionInfo validateResult = new SessionInfo();
			try {
				// Parse failures are only logged; the result is still set, so the listener always
				// gets an object.
				validateResult.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(validateResult);
			break;
		default:
			ApiResponse resultInfo = new ApiResponse();
			try {
				resultInfo.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(resultInfo);
			break;
		}
	}
	
	/**
	 * 更改原来手机号验证--获取验证码
	 * @param listener
	 */
	public void requestOriginalPhoneCode(ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "getOriginalPhoneCode");
		// Code 4177 is used only by this call.
		ApiRequest request = new ApiRequest(4177, 
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 更改原来手机号验证--验证手机号
	 * @param listener  
	 * @param code  验证码
	 */
	public void validateOriginalPhone(ResponseListener listener, String code) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "validateOriginalPhone");
		params.addBodyParameter("code", code);
		ApiRequest request = new ApiRequest(4178, 
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 更改手机号－认证－获取新手机号码的验证码
	 * @param listener
	 * @param phone   新手机号
	 */
	public void requestModifiedPhoneCode(ResponseListener listener, String phone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "getModifiedPhoneCode");
		params.addBodyParameter("phone", phone);
		// Code 4179 is shared with requestBindPhoneCode, so a listener used for both cannot tell
		// the two replies apart by code.
		ApiRequest request = new ApiRequest(4179, 
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 更改手机号
	 * @param listener
	 * @param key   //原来手机号验证成功后服务器返回的Key值
	 * @param phone // 新的手机号
	 * @param code  // 新的手机号的验证码
	 */
	public void modifyUserPhone(ResponseListener listener, String key, String phone, String code) {
		RequestParams params = new RequestParams();
		// Here _c and _a go in the query string, while code, key and phone go in the POST body.
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "modifyUserPhone");
		params.addBodyParameter("code", code);
		params.addBodyParameter("key", key);
		params.addBodyParameter("phone", phone);
		ApiRequest request = new ApiRequest(4180, 
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.POST);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 绑定手机号，获取验证码
	 * @param listener
	 * @param phone   新手机号
	 */
	public void requestBindPhoneCode(ResponseListener listener, String phone) {
		RequestParams params = new RequestParams();
		// These pair objects add _c=user and _a=bindPhoneGetCode, the same kind of pairs the other
		// methods add as literals.
		params.addBodyParameter(new UserModuleParam());
		params.addBodyParameter(new BindPhoneCodeParam());
		params.addBodyParameter("phone", phone);
		ApiRequest request = new ApiRequest(4179, 
				ApiConfig.FANS_URL_2, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 绑定手机号，验证码接口
	 * @param listener
	 * @param phone  手机号
	 * @param code   验证码
	 */
	public void bindPhoneByNew(ResponseListener listener, String phone, String code) {
		RequestParams params = new RequestParams();
		// Query-string pairs _c=user and _a=bindPhoneByNew; code and phone travel in the body.
		params.addQueryStringParameter(new UserModuleQueryParam());
		params.addQueryStringParameter(new BindPhoneByNewParam());
		params.addBodyParameter("code", code);
		params.addBodyParameter("phone", phone);
		ApiRequest request = new ApiRequest(4180, 
				ApiConfig.FANS_URL_2, params, listener, this);
		// No method is set here, so ApiRequest's default applies; code 4180 is shared with
		// modifyUserPhone.
		RequestDispatcher.getInstance().dispatch(request);
	}
}
