/*
 * Intercepts links clicked inside WebViewFragment. A tel: link opens the dialer. Any other URL is
 * searched for a zbbTarget parameter naming either a class to open, or a class followed by a
 * query, whose query is posted as an event before the page closes.
 */
package com.calrofen.customer.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.customer.util.NetworkUtil;

class BaseWebViewClient extends WebViewClient {

	final WebViewFragment fragment;

	BaseWebViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null)
			return false;
		if (url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			fragment.startActivity(it);
			// Returning true keeps the WebView from loading the tel: URL.
			return true;
		}  else {
			Bundle bun = NetworkUtil.parseUrlParams(url);
			
			String link = bun.getString("zbbTarget");
			if (TextUtils.isEmpty(link)){
				// Without zbbTarget the link is an ordinary page and the WebView loads it.
				return false;
			}
			// Splits on the last '?'. "com.x.A" gives target "com.x.A" and no query, while
			// "com.x.A?k=v" gives query "k=v". A '?' at index 0 is not split, so the whole link is
			// tried as a class name.
			int queryStart = link.lastIndexOf("?");
			String filterPart = "";
			String target = link;
			if(queryStart > 0){
				target = link.substring(0,queryStart);
				filterPart = link.substring(queryStart+1, link.length());
			}
			if ( null == filterPart || "".equals(filterPart) ){
				try {
					Class clazz = Class.forName(target);
					Intent it = new Intent(fragment.getActivity(), clazz);
					// A detached or finishing host gets no new screen, but true is still returned
					// so the URL is not loaded.
					if(fragment.getActivity() == null || fragment.getActivity().isFinishing()){
						return true;
					}
					fragment.getActivity().startActivity(it);
					fragment.getActivity().finish();
				} catch (ClassNotFoundException e) {
					// An unknown class is only logged; true is returned, so the page stays and the
					// URL is not loaded.
					e.printStackTrace();
				}
			} else {
				// With a query, the target class is not opened; the query text rides on event 265
				// and the page closes with RESULT_OK.
				EventBus.getInstance().post(new EventMessage("index_eventsource", 
                        265, filterPart));
                fragment.getActivity().setResult(Activity.RESULT_OK, null);
                fragment.getActivity().finish();
			}
		}
		return true;
	}
}
