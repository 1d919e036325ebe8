package com.calrofen.customer.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;
import com.calrofen.customer.index.article.ArticleDetailFragment;

public class ArticleDetailActivity extends BaseActivity implements ResponseListener {
    public static final String TITLE_KEY = "INTENT_ARG_TITLE";
    public static final String ARTICLE_ID_KEY = "article_id";
    public static final String ARTICLE_TITLE_KEY = "article_title";
    public static final String IS_FREE_ARTICLE_KEY = "is_free_article";
    public WebView webView; // 网页视图


    private String title; // 传入的文章标题
    private ArticleDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTitleFromIntent();
        // commitAllowingStateLoss lets the add go through even after state is saved, but the
        // fragment may then be missing after a restore. A restored activity keeps its restored fragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ArticleDetailFragment()).commitAllowingStateLoss();
    }



    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ArticleDetailFragment) {
            try {
                // Keeps the attached fragment so the title bar listener and the back key can reach
                // it.
                detailFragment = (ArticleDetailFragment) fragment;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        titleBarView.setBackIconVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // This overwrites the title read from TITLE_KEY. If ARTICLE_TITLE_KEY is absent the
            // title becomes null and the default text is shown.
            title = intent.getStringExtra(ARTICLE_TITLE_KEY);
        }
        if (title != null && title.length() > 0) {
            titleBarView.setTitle(title);
            titleBarView.setTitleMargin();
        } else
            titleBarView.setTitle("文章详情");
        titleBarView.setOnTitleBarListener(detailFragment);
    }

    public void loadTitleFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and passed to the fragment as a click on the title bar's back
        // icon, while other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (detailFragment != null) {
                detailFragment.onBarClick(null, TitleBarView.TITLE_BAR_BACK_ICON, "");
            }
            return true;
        }
        return false;
    }

}
