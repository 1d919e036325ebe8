/*
 * Closes the mobile-data update prompt without starting the forced update check.
 */
package com.calrofen.customer.setting;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener{

    final SettingFragment settingFragment;

    UpdateCancelListener(final SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
