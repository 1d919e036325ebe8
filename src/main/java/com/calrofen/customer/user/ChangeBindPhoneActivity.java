/*
 * Hosts the change-bound-phone screen by adding a ChangeBindPhoneFragment to the base container on
 * first creation only, so a recreated activity keeps the restored fragment. The title bar shows
 * the change-phone title and a back icon.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 更换绑定手机
 *
 */
public class ChangeBindPhoneActivity extends BaseActivity {

    public static final String PHONE_NUMBER_EXTRA = "phone_number";

    private boolean bound = false;
    private ChangeBindPhoneFragment changeBindPhoneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // changeBindPhoneFragment is assigned only here, so after a recreation the field stays
        // null while the restored fragment is still shown.
        if (savedInstanceState == null) {
            changeBindPhoneFragment = new ChangeBindPhoneFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, changeBindPhoneFragment).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView bar) {
        bar.setTitle(this.getResources().getString(R.string.title_change_phone));
        bar.setBackIconVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
