package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 长期合作
 *
 */
public class CooperateActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts CooperateFragment in the base container; this activity only sets the title and
        // back icon. A recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new CooperateFragment()).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView bar) {
        bar.setTitle(this.getResources().getString(R.string.title_cooperate));
        bar.setBackIconVisibility(View.VISIBLE);
    }
}
