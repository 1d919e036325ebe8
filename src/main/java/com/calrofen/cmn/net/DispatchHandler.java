/*
 * Runs on the dispatcher's HandlerThread and forwards each message's ApiRequest to the network
 * pool, whether it is a new dispatch or a returning response. The request then chooses between
 * sending and delivering by its own step field, not by the message type.
 */
package com.calrofen.cmn.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {

	final RequestDispatcher dispatcher;

	DispatchHandler(RequestDispatcher dispatcher,
			Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiRequest request = (ApiRequest) msg.obj;
		switch(msg.what) {
		case RequestDispatcher.MSG_DISPATCH:
			if (request != null) {
				dispatcher.networkPool.execute(request);
			}
			break;
		case RequestDispatcher.MSG_RESPONSE:
			dispatcher.networkPool.execute(request);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
