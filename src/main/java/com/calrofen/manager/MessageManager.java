/*
 * Message inbox calls against the second fans URL: listing by page, clearing, and marking chosen
 * ones read. Each method sends a GET with _c=user, its own _a action and request code, and this
 * object as parser. parseResponse turns code 5633 into a MessageList and 5634 into an ApiResponse.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.MessageList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class MessageManager implements ResponseParser {

	private static MessageManager instance = new MessageManager();

	public static MessageManager getInstance(){
		return instance;
	}
	

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {
		ApiResponse model;
		switch (request.requestCode) {
		// Parse errors in both cases are printed, and the model is still set as the result.
		case 5633:
			MessageList messageList = new MessageList();
			try {
				messageList.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(messageList);
			break;
		case 5634:
			model = new ApiResponse();
			try {
				model.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(model);
			break;
		// Code 5635 from markMessagesRead lands here, so no result is set for it.
		default:
			break;
		}
	}

	public void loadMessages(ResponseListener listener,int page){
		RequestParams params = new RequestParams();
		 params.addQueryStringParameter("_c", "user");
		 params.addQueryStringParameter("_a", "messages");
		// The page number goes out as decimal text, e.g. 3 becomes "3".
		params.addQueryStringParameter("page",page+"");
		ApiRequest request = new ApiRequest(5633, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * The result arrives as a plain ApiResponse under code 5634.
	 */
	public void clearMessages(ResponseListener listener){
		RequestParams params = new RequestParams();
		 params.addQueryStringParameter("_c", "user");
		 params.addQueryStringParameter("_a", "emptyMessages");
		ApiRequest request = new ApiRequest(5634, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void markMessagesRead(ResponseListener listener,String msgIdsStr){
		RequestParams params = new RequestParams();
		 params.addQueryStringParameter("_c", "user");
		 params.addQueryStringParameter("_a", "readMessages");
		 // msgIdsStr is sent unchanged as a single parameter.
		 params.addQueryStringParameter("msgIds", msgIdsStr);
		ApiRequest request = new ApiRequest(5635, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
}
