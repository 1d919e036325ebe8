package com.calrofen.customer.article;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;
import com.calrofen.customer.index.article.MapMarkerFragment;

public class MapMarkerActivity extends BaseActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain commit() throws if it runs after state is saved, unlike the state-loss commit in
        // ArticleDetailActivity. A restored activity keeps its restored fragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new MapMarkerFragment()).commit();
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitle(getResources().getString(R.string.title_location));
        titleBarView.setBackIconVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
