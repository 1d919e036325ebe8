/*
 * Process-wide singleton, created eagerly when the class loads, that owns the network
 * TaskExecutor, one HandlerThread with its DispatchHandler, and the HttpUtils shared by all
 * requests. dispatch posts a request to that thread, which forwards it to the pool, and responses
 * come back through the same handler.
 */
package com.calrofen.cmn.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrofen.cmn.task.TaskExecutor;
import com.calrofen.xutils.HttpUtils;

/**
 * 请求调度器
 */
public class RequestDispatcher {
	private static RequestDispatcher instance = new RequestDispatcher();

	public static RequestDispatcher getInstance() {
		return instance;
	}

	public static final int MSG_DISPATCH = 1;
	public static final int MSG_RESPONSE = 2;

	public final int corePoolSize = 2;
	public final int maxPoolSize = 4;
	/**
	 * 网络池
	 */
	TaskExecutor networkPool = null;

	HandlerThread dispatcherThread = null;

	public Handler handler = null;

	private HttpUtils httpUtils;

	public HttpUtils getHttpUtils() {
		return this.httpUtils;
	}

	public RequestDispatcher() {
		networkPool = new TaskExecutor(corePoolSize, maxPoolSize,"network deal pool");
		dispatcherThread = new HandlerThread("DispatcherThread");
		handler = null;
		httpUtils = new HttpUtils();

		// The thread must be started before getLooper, because HandlerThread.getLooper returns
		// null for a thread that is not alive.
		dispatcherThread.start();
		handler = new DispatchHandler(this, dispatcherThread.getLooper());
		httpUtils.configCurrentHttpCacheExpiry(-1L);//不缓存
		httpUtils.configDefaultHttpCacheExpiry(-1L);
	}
	
	public void dispatch(ApiRequest request) {
		Message msg = Message.obtain();
		msg.what = MSG_DISPATCH;
		msg.obj = request;
		handler.sendMessage(msg);
	}

	
}
