/*
 * Shows the page whose URL arrives as EXTRA_URL in the host activity's intent. Caching is
 * disabled, DOM storage and geolocation are on, and link clicks go through BaseWebViewClient.
 */
package com.calrofen.customer.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.ProgressWebView;

public class WebViewFragment extends BaseFragment {
	private ProgressWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Not attached here, because the fragment manager adds the returned view to the container.
		View view = inflater.inflate(R.layout.fragment_base_webview, container, false);
		webView = (ProgressWebView) view.findViewById(R.id.income_guide_web);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Geolocation permissions are stored under the app's private "database" directory.
		String databaseDir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(databaseDir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new BaseWebViewClient(this));
        Intent intent = getActivity().getIntent();
        // An empty URL is used when there is no intent; an intent without the extra yields null.
        String url = intent != null ? intent.getStringExtra(BaseWebViewActivity.EXTRA_URL) : "";
		webView.loadUrl(url);

		return view;
	}
	
}
