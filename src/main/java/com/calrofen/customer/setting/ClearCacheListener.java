package com.calrofen.customer.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.ImageLoaderManager;

class ClearCacheListener implements View.OnClickListener{

    final SettingFragment settingFragment;
    private final TextView resultView;

    ClearCacheListener(final SettingFragment settingFragment1,final TextView view){
        settingFragment=settingFragment1;
        resultView=view;
    }

    @Override
    public void onClick(View v){
        ImageLoaderManager.getInstance().clearCache();
        CustomToast.makeText(settingFragment.getActivity(),"完成清理", Toast.LENGTH_SHORT).show();

        // Sets the label to zero directly without recounting the cache directory.
        resultView.setText("0.00 M");
    }



}
