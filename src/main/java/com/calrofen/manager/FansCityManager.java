/*
 * Fetches the city list with the fixed query _c=fans and _a=cities and parses the reply into a
 * CityListResponse. Request code 6 ties the reply back to that parser.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.CityListResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;

public class FansCityManager implements ResponseParser {

	private static FansCityManager instance = new FansCityManager();

	public static FansCityManager getInstance() {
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
		// Only code 6 is handled, and any other code leaves the request without a result. A JSON
		// error is just printed, and the partly filled list is still set.
		switch (request.requestCode) {
		case 6:
			CityListResponse fansCityList = new CityListResponse();
			try {
				fansCityList.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(fansCityList);
			break;

		default:
			break;
		}
	}
	
	public void loadFansCities(ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "fans");
		params.addQueryStringParameter("_a",
				"cities");

		ApiRequest request = new ApiRequest(6,
				ApiConfig.FANS_URL, params, listener, this);
		RequestDispatcher.getInstance().dispatch(request);

	}

}
