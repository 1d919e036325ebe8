/*
 * Hosts ArticleDetailFragment in the base container and makes that fragment the title bar's
 * listener, so title-bar clicks and the Back key both reach it. The title is read from the intent
 * extras on creation. setupTitleBar hands the bar the listener captured in onAttachFragment.
 */
package com.calrofen.customer.index.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ArticleDetailActivity extends BaseActivity implements ResponseListener {
    /**
     * These are extra keys for callers; of them and EXTRA_TITLE, only EXTRA_TITLE is read in this
     * class.
     */
    public static final String EXTRA_ARTICLE_ID = "article_id";
    public static final String EXTRA_IS_RECOMMEND = "is_recommend";
    public static final String EXTRA_IS_FREE_ARTICLE = "is_free_article";
    public static final String EXTRA_ARTICLE_TITLE = "article_title";
    private String title;
    public WebView webView;
    public TitleBarView titleBar;
    public static final String EXTRA_TITLE = "INTENT_ARG_TITLE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTitleFromIntent();
        // The fragment is added only on a first create, since after recreation the fragment
        // manager restores it and adding again would stack a second copy. commitAllowingStateLoss
        // avoids an exception if state is already saved, at the risk of losing this transaction.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ArticleDetailFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ArticleDetailFragment) {
            try {
                // The attached fragment becomes the listener used by both setupTitleBar and
                // onKeyDown.
                titleBarListener = (ArticleDetailFragment) fragment;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
        titleBar.setBackIconVisibility(View.VISIBLE);
        titleBar.setBackIconResource(R.drawable.selector_login_close);
        titleBar.setOnTitleBarListener(titleBarListener);
    }


    public void loadTitleFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, title keeps its previous value, which is null on first create; a
            // missing key also yields null.
            this.title = bundle.getString(EXTRA_TITLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is always consumed and forwarded as the title bar's back-key event, so Back never
        // closes the activity directly. Other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // If no fragment has attached yet, Back is still consumed but nothing happens.
            if (titleBarListener != null) {
                titleBarListener.onBarClick(null, TitleBarView.TITLE_KEYCODE_BACK, "");
            }
        } else {
            handled = false;
        }
        return handled;
    }

}
