/*
 * Takes each page title from the WebView, stores it under the fragment's currentUrl in titleMap,
 * creating the map on first use, and shows it on the title bar when one is attached.
 */
package com.calrofen.customer.index.article;

import com.calrofen.cmn.ui.ProgressWebView;

import java.util.HashMap;

class ArticleTitleListener implements ProgressWebView.OnTitleListener {
    final ArticleDetailFragment outerFragment;

    ArticleTitleListener(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void setTitle(String title) {
        outerFragment.currentTitle = title;

        if(outerFragment.titleMap==null){
            outerFragment.titleMap = new HashMap<String, String>();
        }

        outerFragment.titleMap.put(outerFragment.currentUrl, outerFragment.currentTitle);

        if(outerFragment.titleBar!=null){
            outerFragment.titleBar.setTitle(outerFragment.currentTitle);
        }
    }
}
