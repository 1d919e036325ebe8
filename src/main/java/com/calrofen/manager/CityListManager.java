/*
 * Looks up cities by name. searchCities adds the name as a query parameter, and loadCities adds
 * the fans/city action pair and dispatches request code 21 with this singleton as parser. The
 * dispatcher later hands the reply text back to parseResponse, which turns it into a ListItem
 * result.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;

public class CityListManager implements ResponseParser {

	private static CityListManager instance = new CityListManager();

	public static CityListManager getInstance(){
		return instance;
	}
	

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {
		// Only code 21 is handled. The ListItem is set as the result even when parsing throws, so
		// the listener may get a partly filled item.
		switch (request.requestCode) {
		case 21:
			ListItem cityItem = new ListItem();
			try {
				cityItem.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(cityItem);
			break;
		default:
			break;
		}
	}

	
	private void loadCities(ResponseListener listener,RequestParams params){
		if(params==null)
			params = new RequestParams();
		params.addQueryStringParameter("_c", "fans");
		params.addQueryStringParameter("_a", "city");
		RequestDispatcher.getInstance().dispatch(new ApiRequest(21, ApiConfig.FANS_URL,params,listener,this));
	}

	public void searchCities(ResponseListener listener,String cityName){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name",cityName);
		loadCities(listener,params);
	}
}
