/*
 * Handles a tap on the clear-cache row: clears the image loader's cache, shows a completion toast
 * and resets the size label to "0.00 M" without measuring the cache again.
 */
package com.calrofen.customer.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.ImageLoaderManager;

class ClearCacheListener implements View.OnClickListener{

    final SettingFragment settingFragment;
    private final TextView resultView;

    ClearCacheListener(final SettingFragment fragment,final TextView view){
        settingFragment=fragment;
        resultView=view;
    }

    @Override
    public void onClick(View v){
        ImageLoaderManager.getInstance().clearCache();
        CustomToast.makeText(settingFragment.getActivity(),"完成清理", Toast.LENGTH_SHORT).show();

        resultView.setText("0.00 M");
    }



}
