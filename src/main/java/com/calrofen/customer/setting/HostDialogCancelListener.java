/*
 * Closes the host dialog from its cancel button.
 */
package com.calrofen.customer.setting;

import android.content.DialogInterface;

class HostDialogCancelListener implements DialogInterface.OnClickListener{

    final SettingFragment settingFragment;

    HostDialogCancelListener(final SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // The flag may still be false from an earlier add attempt; restoring it first lets the
        // dismiss below and the button's own close take effect.
        settingFragment.setDialogShowing(settingFragment.hostDialog,true);
        if (settingFragment.hostDialog != null && settingFragment.hostDialog.isShowing()) {
            settingFragment.hostDialog.dismiss();
        }
    }
}
