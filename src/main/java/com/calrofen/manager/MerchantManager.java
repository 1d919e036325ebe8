/*
 * Fetches merchant data from the fans URL with GET requests. loadMerchantsWithParams is the common
 * path: it appends two fixed parameter objects and dispatches code 4099, parsed into ArticleData.
 * loadMerchantsWithSpecial and loadMerchantsDefault build filters and end there. loadMerchants
 * also sends a second request, code 4100, parsed into MerchantDetail. Both codes report to the
 * same listener.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ArticleData;
import com.calrofen.cmn.model.MerchantDetail;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class MerchantManager implements ResponseParser {

	private static MerchantManager instance = new MerchantManager();

	public static MerchantManager getInstance(){
		return instance;
	}
	

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {
		// Parse errors are printed and the model is still set as the result; other codes get no
		// result.
		switch (request.requestCode) {
		case 4099:
			ArticleData articleData = new ArticleData();
			try {
				articleData.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(articleData);
			break;
		case 4100:
			MerchantDetail detail = new MerchantDetail();
			try {
				detail.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(detail);
			break;
		default:
			break;
		}
	}

	public void loadMerchants(ResponseListener listener,String cityId,String typeId,String dataSource){
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityId",cityId);
		params.addBodyParameter("typeId",typeId);
		// The dataSource argument is sent under the merchantId name.
		params.addBodyParameter("merchantId",dataSource);
		
		loadMerchantsWithParams(listener,params);
		
		// A new params object is needed because the first one now belongs to the dispatched
		// request and carries the two extra parameters added by loadMerchantsWithParams.
		params = new RequestParams();
		params.addBodyParameter("cityId",cityId);
		params.addBodyParameter("typeId",typeId);
		params.addBodyParameter("merchantId",dataSource);
		params.addBodyParameter(new FansDataParam());
		params.addBodyParameter(new BrandMerchantParam());
		// The same listener therefore also gets a callback with a MerchantDetail.
		ApiRequest request = new ApiRequest(4100, ApiConfig.FANS_URL,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void loadMerchantsWithParams(ResponseListener listener,RequestParams params){
		// A null params gets a fresh object; a params object that is passed in is changed in
		// place.
		if(params==null)
			params = new RequestParams();

		params.addBodyParameter(new DataModuleParam());
		params.addBodyParameter(new SpecialActionParam());
		
		ApiRequest request = new ApiRequest(4099, ApiConfig.FANS_URL,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void loadMerchantsWithSpecial(ResponseListener listener,String cityId,String typeId,String specialId,String dataSource){
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityId",cityId);
		params.addBodyParameter("typeId",typeId);
		params.addBodyParameter("specialId",specialId);
		params.addBodyParameter("merchantId",dataSource);
		
		// This call may create the LocationManager singleton; before any fix, both coordinates are
		// sent as "0.0".
		LocationManager location = LocationManager.getInstance();
		params.addBodyParameter("lat", ""+location.latitude);
		params.addBodyParameter("lng", ""+location.longitude);
		
		loadMerchantsWithParams(listener,params);
	}
	public void loadMerchantsDefault(ResponseListener listener,String cityId,String typeId,String dataSource){
		// Sends specialId as an empty string.
		loadMerchantsWithSpecial(listener,cityId,typeId,"",dataSource);
	}
}
