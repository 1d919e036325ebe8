/*
 * Hosts MapMarkerFragment in the base container and shows a title bar with the location title and
 * a visible back icon.
 */
package com.calrofen.customer.index.article;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class MapMarkerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring, because the fragment manager brings back the existing fragment
        // and a second add would duplicate it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new MapMarkerFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void setupTitleBar(TitleBarView title) {
        title.setTitle(getResources().getString(R.string.title_location));
        title.setBackIconVisibility(View.VISIBLE);
    }

}
