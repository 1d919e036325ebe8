/*
 * Applies a host picked from the dialog list: it shows the host in a toast, stores it in the
 * fragment and in ApiConfig, then closes the dialog.
 */
package com.calrofen.customer.setting;

import android.content.DialogInterface;
import android.widget.Toast;

import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.ui.CustomToast;

class HostPickListener implements DialogInterface.OnClickListener{

    final SettingFragment settingFragment;

    HostPickListener(final SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is a position in hostList, because the dialog's adapter wraps that same list.
        CustomToast.makeText(settingFragment.getActivity(),
                settingFragment.hostList.get(which), Toast.LENGTH_SHORT).show();
        settingFragment.selectedHost = settingFragment.hostList.get(which);
        ApiConfig.setHost(settingFragment.getActivity().getApplicationContext()
                , settingFragment.selectedHost);
        // Restores the showing flag, which an earlier add attempt may have cleared, so the dismiss
        // below closes the dialog.
        settingFragment.setDialogShowing(settingFragment.hostDialog, true);
        // 取消掉弹出层
        if (settingFragment.hostDialog != null && settingFragment.hostDialog.isShowing()) {
            settingFragment.hostDialog.dismiss();
        }
    }
}
