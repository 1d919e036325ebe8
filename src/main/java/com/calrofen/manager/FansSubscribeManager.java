/*
 * Asks the fans endpoint to switch on subscription and stores the device id from the reply in
 * DeviceInfo. subscribeFans saves the context, raises the static requesting flag and dispatches
 * request code 17 with no listener. parseResponse later unwraps a JSONP body, reads data.did and
 * lowers the flag.
 */
package com.calrofen.manager;

import android.content.Context;

import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class FansSubscribeManager implements ResponseParser {
	private static FansSubscribeManager instance = new FansSubscribeManager();
	private Context ctx;
	/**
	 * Public so other code can see whether a subscribe request is in flight. It is set in
	 * subscribeFans and cleared in parseResponse only after a non-empty reply, whether or not
	 * parsing throws.
	 */
	public static AtomicBoolean requesting = new AtomicBoolean(false);

	public static FansSubscribeManager getInstance() {
		return instance;
	}

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {

		switch (request.requestCode) {
		case 17:
			if (responseStr != null && !"".equals(responseStr)) {
				// JSONP 解析
				if (responseStr.startsWith("_(")) {
					// Drops the two-character prefix and the final character, e.g. _({"data":{}})
					// becomes {"data":{}}.
					responseStr = responseStr.substring(2, responseStr.length() -1);
				}
				try {
					JsonObject jsonObj = new JsonObject(responseStr);
					JsonObject dataJson = jsonObj.getObject("data");
					String did = dataJson.getString("did");
					DeviceInfo.getInstance(ctx).setDid(did);
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					requesting.set(false);
				}
			}
			break;
		default:
			break;
		}
	}

	public void subscribeFans(Context context) {
		this.ctx = context;
		RequestParams params = new RequestParams();
		FansSubscribeManager.requesting.set(true);
		params.addBodyParameter("_c", "fans");
		params.addBodyParameter("_a", "on");
		ApiRequest request = new ApiRequest(17, ApiConfig.FANS_URL, params, null, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}

}
