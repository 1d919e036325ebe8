/*
 * Shows the agreement page in a WebView created in code and lets goBack walk its history before
 * leaving the screen.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.customer.base.BaseFragment;

public class ProtocolFragment extends BaseFragment {

    private WebView webView;

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new ProtocolWebViewClient());
        // The page is the agreement.html file under the configured base URL.
        webView.loadUrl(ApiConfig.Z_BASE_URL + "agreement.html");
        return webView;
    }

    /**
     * Loads every link in this same WebView and returns true, so navigation stays here and builds
     * the history that goBack uses.
     */
    private class ProtocolWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
