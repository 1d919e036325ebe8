/*
 * Hosts the phone-binding screen by adding a BindPhoneFragment to the base container on first
 * creation only, so a recreated activity keeps the fragment it restores. The title bar shows the
 * bind-phone title and a back icon.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 绑定手机
 *
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Key under which BindPhoneFragment puts the newly bound number in the result intent it sets
     * with result code 4.
     */
    public static final String PHONE_NUMBER_EXTRA = "phone_number";

    private boolean bound = false;
    private BindPhoneFragment bindPhoneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindPhoneFragment is assigned only on this branch, so after a recreation the field stays
        // null while the restored fragment is still shown.
        if (savedInstanceState == null) {
            bindPhoneFragment = new BindPhoneFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, bindPhoneFragment).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView bar) {
        bar.setTitle(this.getResources().getString(R.string.title_bind_phone));
        bar.setBackIconVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
