package com.calrofen.customer.setting;

import android.content.DialogInterface;

import com.calrofen.manager.AppUpdateManager;

class UpdateConfirmListener implements DialogInterface.OnClickListener{

    final SettingFragment settingFragment;

    UpdateConfirmListener(final SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // Reached from the mobile-data prompt; runs the same forced check as the Wi-Fi path.
        new AppUpdateManager(settingFragment.getActivity()).checkUpdateForce(true);
        dialog.dismiss();
    }
}
