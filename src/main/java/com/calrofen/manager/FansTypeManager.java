/*
 * Loads the categories for one city under code 7 and parses the reply into a CategoryList, which
 * is set as the request result.
 */
package com.calrofen.manager;

import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class FansTypeManager implements ResponseParser {
	
	private static FansTypeManager instance = new FansTypeManager();

	/**
	 * 获取单例
	 * 
	 */
	public static FansTypeManager getInstance() {
		return instance;
	}
	
	@Override
	public void parseResponse(String response, ApiRequest request) {
		switch (request.requestCode) {
			case 7:
				CategoryList fansTypes = new CategoryList();
				// Throwable is caught, so any failure during parsing, not only a JSON error, is
				// printed, and the list is still set as the result.
				try {
					fansTypes.parse(response);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				request.setResult(fansTypes);
				break;
	
			// Codes other than 7 leave the request without a result.
			default:
				break;
		}
	}
	public void loadFansTypes(ResponseListener listener, String cityName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "fans");
		params.addBodyParameter("_a", "types");
		// The city name goes in the query string while _c and _a go in the body, and the request
		// is sent as GET.
		params.addQueryStringParameter("city", cityName);
		ApiRequest request = new ApiRequest(7,
				ApiConfig.FANS_URL, params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}

}
