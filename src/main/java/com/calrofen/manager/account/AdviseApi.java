/*
 * Sends user feedback text and a contact string to the server and turns every reply into a plain
 * ApiResponse. submitAdvise builds GET parameters and wraps them in an ApiRequest that names this
 * singleton as its parser, then hands it to RequestDispatcher. parseResponse does not look at the
 * request code.
 */
package com.calrofen.manager.account;

import android.content.Context;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class AdviseApi implements ResponseParser {
	private static AdviseApi instance = new AdviseApi();
	
	public static AdviseApi getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		ApiResponse result = new ApiResponse();
		try {
			// A JsonException is only printed, and the possibly half-filled result is still set on
			// the request.
			result.parse(content);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		request.setResult(result);
	}
	
	public void submitAdvise(Context context, ResponseListener callback, String advise,
			String contact) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "advise");
		reqParams.addBodyParameter("_a", "advise");
		reqParams.addBodyParameter("advise", advise);
		reqParams.addBodyParameter("contact", contact);
		// Code 5377 with FANS_URL; parseResponse here does not branch on it.
		ApiRequest request = new ApiRequest(5377, 
				ApiConfig.FANS_URL, reqParams, callback, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
