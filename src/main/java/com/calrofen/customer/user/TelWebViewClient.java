/*
 * Routes tel: links clicked in CooperateFragment's web page to the phone dialer; page start and
 * finish just defer to WebViewClient.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TelWebViewClient extends WebViewClient {
    final CooperateFragment fragment;

    TelWebViewClient(CooperateFragment cooperateFragment) {
        this.fragment = cooperateFragment;
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A "tel:" URL goes to the dialer. Returning false for everything else lets the WebView
        // load it itself.
        if (url == null || !url.startsWith("tel:")) {
            return false;
        }
        // ACTION_DIAL opens the dialer with the number filled in, for example from tel:123,
        // without placing the call. Returning true stops the WebView from loading the URL itself.
        this.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        return true;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }
}
