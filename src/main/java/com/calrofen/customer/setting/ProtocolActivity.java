/*
 * Shows the service agreement page and routes the back key to the fragment, so web history is
 * walked before the screen closes.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    private ProtocolFragment protocolFragment;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state == null) {
            protocolFragment = new ProtocolFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_container, protocolFragment).commit();
        } else {
            // After recreation the restored fragment is looked up, so onKeyDown still has an
            // instance to call.
            protocolFragment = (ProtocolFragment) getSupportFragmentManager().findFragmentById(R.id.base_container);
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitle(getResources().getString(R.string.about_service_declare));
        titleBarView.setBackIconVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack steps back in the WebView when it can and otherwise calls onBackPressed; this
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            protocolFragment.goBack();
        }
        return false;
    }
}
