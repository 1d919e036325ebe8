/*
 * Shows a web page in a progress web view, taking its address from the cooperate_url string
 * resource and loading it without the cache. Dial links on that page are handed to
 * TelWebViewClient.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.ProgressWebView;
import com.calrofen.customer.base.BaseFragment;

public class CooperateFragment extends BaseFragment {
    private ProgressWebView webView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_cooperate, container,
                false);
        this.webView = (ProgressWebView) view
                .findViewById(R.id.spread_cooperate_webview);
        // LOAD_NO_CACHE makes the page load from the network rather than from cached copies.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String cooperateUrl = this.getResources().getString(R.string.cooperate_url);
        this.webView.loadUrl(cooperateUrl);
        this.webView.setWebViewClient(new TelWebViewClient(this));

        return view;
    }

}
