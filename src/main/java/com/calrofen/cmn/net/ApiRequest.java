/*
 * Wraps one HTTP call and the delivery of its result as a task that runs in two passes.
 * RequestDispatcher.dispatch hands the request to the dispatcher thread, which passes it to the
 * network pool. The first onExecute adds device or user parameters and sends the request through
 * the shared HttpUtils with responseCallback. When a response or failure arrives, ResponseCallback
 * stores a Result and posts the same request back as MSG_RESPONSE, so the next onExecute runs
 * deliverResult, which hands the data to the ResponseParser. Listeners are always notified through
 * mainHandler, so onEvent runs on the main thread.
 */
package com.calrofen.cmn.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.calrofen.cmn.model.BaseModel;
import com.calrofen.cmn.task.TaskExecutor;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.ResponseInfo;
import com.calrofen.xutils.http.callback.RequestCallBack;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 * 手机服务器请求类。用于封装服务器请求数据，比如请求URL，请求参数，请求监听和请求回调
 */
public class ApiRequest implements TaskExecutor.TaskCallback {
	/**
	 * Bound to the main looper; every listener notification is posted here.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static final int STEP_SEND = 1;
	public static final int STEP_DELIVER = 2;

	/**
	 * 请求类型
	 */
	public final int requestCode;
	/**
	 * 	URL链接
	 */
	public String url;
	public int sequence;

	public int tag;

	public HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
	public RequestParams params = new RequestParams();
	/**
	 * 执行步骤：1 发送请求，2 分发结果
	 */
	private int step = STEP_SEND;
	/**
	 * When true, user parameters are added instead of device parameters, and no Content-Type
	 * header is set.
	 */
	public boolean userParams = false;
	public boolean enabled = true;
	/**
	 * 带文件参数的上传请求
	 */
	public boolean multipart = false;
	/**
	 * 强制检查标记（版本检查用）
	 */
	public int forceFlag;
	
	/**
	 * 是否回调被调用
	 */
	private boolean callbackCalled = false;
	/**
	 * 请求监听器
	 */
	public ResponseListener listener;
	/**
	 * 响应解析器
	 */
	public ResponseParser callback;
	/**
	 * Transport result of the latest send: cleared at the start of each send pass and filled by
	 * ResponseCallback before the deliver pass.
	 */
	ResponseParser.Result result;

	/**
	 * One callback object per request, reused on every send.
	 */
	ResponseCallback responseCallback = new ResponseCallback();

	public ApiRequest(int type,String url, HttpRequest.HttpMethod method, RequestParams params,
			ResponseListener listener, ResponseParser cb) {
		this.url = url;
		this.requestCode = type;
		this.method = method;
		this.listener = listener;
		this.callback = cb;
		this.params = params;

	}
	
	public void setMethod(HttpRequest.HttpMethod method){
		this.method = method;
	}

	/**
	 * Defaults to POST with a fresh, empty RequestParams.
	 */
	public ApiRequest(final int type, String url, ResponseListener listener, ResponseParser cb) {
		this(type, url, HttpRequest.HttpMethod.POST, new RequestParams(), listener, cb);
	}

	public ApiRequest(final int type, String url, RequestParams params,
			ResponseListener listener, ResponseParser cb) {
		this(type, url, HttpRequest.HttpMethod.POST, params, listener, cb);

	}

	/**
	 * 分两步执行：先发送网络请求，收到响应后再分发结果。
	 */
	@Override
	public Object onExecute(TaskExecutor.TaskResult lastResult) {
		
		// step is per-instance state, so dispatching this object again before its deliver pass
		// resets step would make that pass deliver instead of send.
		if (step == STEP_SEND) {
			result = null;
			if (!userParams) {
				DeviceInfo.getInstance(MyApplication.appContext)
						.addDeviceParams(params);

				if (method == HttpRequest.HttpMethod.POST) {
					params.setHeader("Content-Type","application/x-www-form-urlencoded");
				}
			} else {
				DeviceInfo.getInstance(MyApplication.appContext)
						.addUserParams(params);
			}
			
			// Set before sending, so that when ResponseCallback re-queues this request the next
			// pass takes the deliver branch rather than sending again.
			step = STEP_DELIVER;
			RequestDispatcher.getInstance().getHttpUtils()
			.send(method, url, params, responseCallback);
			
		} else if (step == STEP_DELIVER) {
			deliverResult();
			step = STEP_SEND;
		}

		return new Object();
	}

	public void setResult(ResponseParser.Result result) {
		this.result = result;
	}

	/**
	 * With a parser, the parser reports through setResult(BaseModel) or deliverModel, and
	 * callbackCalled, reset here, records whether it did. If parsing throws or returns without
	 * delivering, the listener gets code -1 with no model. Without a parser, the listener gets
	 * CODE_FAIL for a FAIL result and CODE_SUCCESS otherwise, also with no model.
	 */
	void deliverResult() {
		if (callback != null) {
			callbackCalled = false;
			try {
				// Parser exceptions are printed and swallowed; callbackCalled then stays false, so
				// the -1 notification below still reaches the listener.
				callback.parseResponse(result.data, this);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			if (!callbackCalled) {
				if (listener != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onEvent(new ResponseListener.ResponseEvent(-1,
									null, null, requestCode));
						}
					});
				}
			}

		} else {
			// 执行到这里说明callback为null，则调用listener回调
			if (listener != null) {
				int code = ApiConfig.CODE_SUCCESS;

				switch (result.status) {
				case FAIL:
					code = ApiConfig.CODE_FAIL;
					break;
				default:
					break;
				}

				final int fcode = code;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {

						listener.onEvent(new ResponseListener.ResponseEvent(
								fcode, null, null, requestCode));
					}
				});
			}
		}
	}

	/**
	 * Overload taking a parsed model; unlike setResult(Result), it delivers to the listener at
	 * once.
	 */
	public void setResult(BaseModel model) {
		deliverModel(model);
	}

	/**
	 * Marks the callback as called. If the transport failed, it overrides the model's code with
	 * CODE_FAIL and its message with a fixed text before posting. model must be non-null, since
	 * its fields are read both here and later in the posted Runnable.
	 */
	public void deliverModel(final BaseModel model) {
		callbackCalled = true;
		
		if(result != null) {
			switch (result.status) {
			case FAIL:
				model.code = ApiConfig.CODE_FAIL;
				model.message = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
				break;
			default:
				break;
			}
		}
		
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onEvent(new ResponseListener.ResponseEvent(
							model.code, model, model.message, requestCode));
				}

			}
		});
	}

	/**
	 * 返回监听者所在的界面是否仍然有效
	 */
	public boolean isListenerAlive() {
		// Returns false for a support or framework Fragment whose activity is gone or finishing,
		// or for an Activity that is finishing. Any other listener, including null, counts as
		// alive. A Throwable from the framework Fragment check is ignored and the method moves on
		// to the Activity check.
		if (this.listener instanceof Fragment) {
			Fragment fragment = (Fragment) this.listener;
			if (fragment.getActivity() == null
					|| fragment.getActivity().isFinishing()) {
				return false;
			}
		}

		try {
			if (this.listener instanceof android.app.Fragment) {
				android.app.Fragment fragment = (android.app.Fragment) this.listener;
				if (fragment.getActivity() == null
						|| fragment.getActivity().isFinishing()) {
					return false;
				}
			}
		} catch (Throwable t) {
		}

		if (this.listener instanceof Activity) {
			Activity activity = (Activity) this.listener;
			if (activity == null || activity.isFinishing()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Does no parsing itself; it only records the outcome and re-queues the request on the
	 * dispatcher thread as MSG_RESPONSE.
	 */
	public class ResponseCallback extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Message msg = Message.obtain();
			msg.what = RequestDispatcher.MSG_RESPONSE;

			ResponseParser.Result result = new ResponseParser.Result(
					ResponseParser.Status.SUCCED,
					ApiRequest.this, responseInfo.result);

			ApiRequest.this.setResult(result);

			msg.obj = ApiRequest.this;

			RequestDispatcher.getInstance().handler.sendMessage(msg);

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Message msgM = Message.obtain();
			msgM.what = RequestDispatcher.MSG_RESPONSE;

			// On failure, the error message string, not a response body, becomes the result data
			// that the parser later receives.
			ResponseParser.Result result = new ResponseParser.Result(
					ResponseParser.Status.FAIL,
					ApiRequest.this, msg);

			ApiRequest.this.setResult(result);

			msgM.obj = ApiRequest.this;

			RequestDispatcher.getInstance().handler.sendMessage(msgM);
		}

	}
}
