/*
 * Hosts MessageFragment and connects the title bar's back and clear buttons to it. Each attached
 * fragment that implements the title bar listener becomes titleBarListener, which setupTitleBar
 * hands to the bar.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 消息界面
 *
 */
public class MessageActivity extends BaseActivity{

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // A fragment that does not implement the listener throws on this cast; the exception
            // is ignored and titleBarListener keeps its earlier value.
            titleBarListener = (TitleBarView.onTitleBarListener)fragment;
        }catch (Exception e){}
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // There is no saved-state check, so every creation, recreation included, puts a new
         // MessageFragment in the container.
         getSupportFragmentManager().beginTransaction().replace(R.id.base_container, new MessageFragment()).commitAllowingStateLoss();
    }

    @Override
    public void setupTitleBar(TitleBarView bar) {
        bar.setBackIconVisibility(View.VISIBLE);
        bar.setTitle(this.getResources().getString(R.string.title_my_messages));
        bar.setClearButtonShow();
        bar.setOnTitleBarListener(titleBarListener);
    }
}
