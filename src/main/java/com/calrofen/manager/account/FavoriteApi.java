/*
 * Fetches the paged list of favorite brands and sends single or batch favorite changes, then
 * parses each reply by its request code. Each request method builds GET parameters, attaches one
 * of three codes and registers this singleton as the parser before handing the request to
 * RequestDispatcher. parseResponse maps 4865 to a BrandList and every other code, including 4866
 * from love and 4867 from cancelLoves, to an ApiResponse.
 */
package com.calrofen.manager.account;

import android.content.Context;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.BrandList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 * Api to favorites request and update request.<br>
 * Parse response to corresponding result
 * @see #parseResponse(String, ApiRequest)
 */
public class FavoriteApi implements ResponseParser {
	private static FavoriteApi instance = new FavoriteApi();
	
	public static FavoriteApi getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		// The code set by the request method picks the model. On a JsonException the error is only
		// printed and the partly parsed object is still stored, so every branch leaves a non-null
		// result on the request.
		switch (request.requestCode) {
		case 4865: {
			BrandList result = new BrandList();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		case 4867: {
			ApiResponse result = new ApiResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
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
	/**
	 * 下载收藏夹列表
	 */
	public void requestCollection(Context context, ResponseListener callback, int page) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "userCollection");
		// The page number is sent as text, so page 3 becomes "3".
		reqParams.addBodyParameter("page", page + "");
		ApiRequest request = new ApiRequest(4865, 
				ApiConfig.FANS_URL, reqParams, callback, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	/**
	 * 批量上传取消收藏
	 */
	public void cancelLoves(Context context, ResponseListener callback, String brandIds) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "multiCancelLove");
		// brandIds is passed through unchanged as a single parameter.
		reqParams.addBodyParameter("brandIds", brandIds);
		// Unlike requestCollection, which uses FANS_URL, both change requests go to FANS_URL_2.
		ApiRequest request = new ApiRequest(4867, 
				ApiConfig.FANS_URL_2, reqParams, callback, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void love(Context context, ResponseListener callback, String brandId) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "love");
		reqParams.addBodyParameter("brandId", brandId);
		ApiRequest request = new ApiRequest(4866, 
				ApiConfig.FANS_URL_2, reqParams, callback, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
