/*
 * Tracks WebView navigation for the fragment. Each page start records its URL, and a page marked
 * app=1 switches the fragment to that article and requests its data. Telephone links open the
 * dialer instead of loading.
 */
package com.calrofen.customer.index.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.customer.util.NetworkUtil;

class ArticleWebViewClient extends WebViewClient {
    final ArticleDetailFragment outerFragment;

    ArticleWebViewClient(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        outerFragment.currentUrl = url;

        // Keeps pageHistory free of duplicates, so revisiting a URL leaves its first index
        // unchanged.
        if(!outerFragment.pageHistory.contains(url)){
            outerFragment.pageHistory.add(url);
        }

        // The first page is the one loaded from the initial article reply, so it is not requested
        // again.
        if (url != null && !outerFragment.isFirstPageLoad) {
            Bundle params = NetworkUtil.parseUrlParams(url);
            String flag = params.getString("app");
            String recommend = params.getString("recommend");
            if ("1".equals(flag)) {

                outerFragment.isAppPage = true;

                // The id is the last path segment up to its first dot, e.g. ".../a/123.html?app=1"
                // gives "123.html?app=1", which splits to "123".
                String articleUrl = url.substring(url.lastIndexOf("/") + 1);

                String type = params.getString("type");
                if (articleUrl != null) {
                    outerFragment.articleId = articleUrl.split("\\.")[0];
                }

                // Type 2 switches to paid mode and type 1 to free mode; any other type keeps the
                // current mode and bar text.
                if ("2".equals(type)) {
                    outerFragment.isFreeArticle = false;

                    outerFragment.bonusView.setVisibility(View.VISIBLE);
                    outerFragment.bottomBar.setShareBtnText("分享得收益");
                } else if ("1".equals(type)) {
                    outerFragment.isFreeArticle = true;

                    outerFragment.bonusView.setVisibility(View.GONE);
                    outerFragment.bottomBar.setShareBtnText("分享");
                }

                // Because isAppPage is now set, the reply updates the bars without reloading this
                // page.
                outerFragment.loadArticle(outerFragment.articleId, recommend);
            }
        }

        // Cleared after every page start, including one with a null URL.
        outerFragment.isFirstPageLoad = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        String tel = "tel:";

        boolean isDialogue = false;
        // A "tel:" URL opens the dialer and is consumed; all others load in the WebView.
        if(url != null && url.startsWith(tel)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL,uri);

            outerFragment.startActivity(intent);

            isDialogue = true;
        }

        return isDialogue;
    }
}
