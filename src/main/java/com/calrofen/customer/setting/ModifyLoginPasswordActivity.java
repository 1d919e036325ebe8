/*
 * Hosts ModifyLoginPasswordFragment in the base container under the change-login-password title
 * with a back icon.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ModifyLoginPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // instance, and adding it again would stack a second copy.
        if (state == null) {
            ModifyLoginPasswordFragment modifyLoginPasswordFragment = new ModifyLoginPasswordFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_container, modifyLoginPasswordFragment).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitle(getResources().getString(R.string.title_change_login_pwd));
        titleBarView.setBackIconVisibility(View.VISIBLE);
    }
}
