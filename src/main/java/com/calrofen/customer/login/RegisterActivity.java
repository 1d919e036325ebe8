/*
 * Hosts RegisterFragment under the register title. The fragment becomes the title bar listener
 * when it attaches.
 */
package com.calrofen.customer.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitAllowingStateLoss avoids an exception if state was already saved when this runs.
        // A restored screen keeps the fragment the system brings back.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.base_container, new RegisterFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A fragment that is not a RegisterFragment throws ClassCastException here, which is
        // swallowed, so titleBarListener keeps its earlier value.
        try {
            this.titleBarListener = (RegisterFragment) fragment;
        } catch (Exception e) {

        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void setupTitleBar(TitleBarView titleBar) {
        titleBar.setTitle(getResources().getString(R.string.title_register));
        titleBar.setBackIconVisibility(View.VISIBLE);
        // Passes on whatever onAttachFragment stored, so title bar events reach RegisterFragment
        // once it has attached.
        titleBar.setOnTitleBarListener(titleBarListener);
    }
}
