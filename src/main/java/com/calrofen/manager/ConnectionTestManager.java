/*
 * Sends a connectivity ping to a caller-chosen URL as a GET with two fixed body parameters. The
 * reply becomes an EmptyModel that is handed back through the request's listener.
 */
package com.calrofen.manager;

import com.calrofen.cmn.model.EmptyModel;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class ConnectionTestManager implements ResponseParser {

	private static ConnectionTestManager instance = new ConnectionTestManager();

	public static ConnectionTestManager getInstance(){
		return instance;
	}
	

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {
		EmptyModel empty;
		switch (request.requestCode) {
		// Any exception from parsing is only printed, so the listener still receives the
		// EmptyModel whatever the reply contained.
		case 5889:
			empty = new EmptyModel();
			try {
				empty.parse(responseStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setResult(empty);
			break;
		default:
			break;
		}
	}


	public void sendPing(String url,ResponseListener listener){
		RequestParams params = new RequestParams();
		// PingActionParam supplies the _a=ping pair that follows this one.
		params.addBodyParameter(new TestModuleParam());
		params.addBodyParameter(new PingActionParam());
		ApiRequest request = new ApiRequest(5889, url,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}

}
