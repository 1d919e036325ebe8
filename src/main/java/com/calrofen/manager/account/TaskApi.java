/*
 * Fetches the task center, a single task and an app-install task, and parses each reply by its
 * request code. Each request method builds GET parameters and tags them with 4167, 4168 or 4169.
 * It then registers this singleton as parser and dispatches through RequestDispatcher, always
 * against FANS_URL. parseResponse maps 4167 to a TaskCenter, 4168 and 4169 to a TaskItem, and
 * anything else to an ApiResponse.
 */
package com.calrofen.manager.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.TaskCenter;
import com.calrofen.cmn.model.account.TaskItem;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 * Api to request the user's tasks, a single task and app install tasks
 * @see #parseResponse(String, ApiRequest)
 */
public class TaskApi implements ResponseParser {
	private static TaskApi instance = new TaskApi();
	
	public static TaskApi getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		// On a JsonException each branch only prints the trace and still stores its partly parsed
		// object, so a result is set for every code.
		switch (request.requestCode) {
		case 4167: {
			TaskCenter result = new TaskCenter();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
		// A single-task reply and an install-app reply share the TaskItem model.
		case 4168:
		case 4169: {
			TaskItem result = new TaskItem();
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

	public void requestUserTasks(ResponseListener listener) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "userTasks");
		ApiRequest request = new ApiRequest(4167, 
				ApiConfig.FANS_URL, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void requestTask(ResponseListener listener, String taskId) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "task");
		// taskId is sent as given; requestInstallApp sends the same key under code 4169.
		reqParams.addBodyParameter("taskId", taskId);
		ApiRequest request = new ApiRequest(4168, 
				ApiConfig.FANS_URL, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	public void requestInstallApp(ResponseListener listener, String taskId) {
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("_c", "user");
		reqParams.addBodyParameter("_a", "userInstallApp");
		reqParams.addBodyParameter("taskId", taskId);
		ApiRequest request = new ApiRequest(4169, 
				ApiConfig.FANS_URL, reqParams, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
}
