/*
 * Handles the host dialog's add button: it rejects empty or already listed input with a toast, and
 * otherwise shows a progress dialog and pings the typed host, leaving SettingFragment.onEvent to
 * store it.
 */
package com.calrofen.customer.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.ConnectionTestManager;

class HostAddListener implements DialogInterface.OnClickListener{

    final SettingFragment settingFragment;

    HostAddListener(final SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the showing flag first keeps the host dialog open after this click, so the user
        // can correct the input or wait for the test.
        settingFragment.setDialogShowing(settingFragment.hostDialog,false);
        // 判断是否已经存在，存在提示，不存在，进入网络测试
        if (TextUtils.isEmpty(settingFragment.hostInput.getText()))
            CustomToast.makeText(settingFragment.getActivity(), "不能为空~",
                    Toast.LENGTH_SHORT).show();
        else if (settingFragment.hostList.contains(settingFragment.hostInput.getText().toString()))
            CustomToast.makeText(settingFragment.getActivity(), "已存在记录~",
                    Toast.LENGTH_SHORT).show();
        else {
            // 进入网络测试
            settingFragment.progressDialog = new ProgressDialog(settingFragment.getActivity());
            settingFragment.progressDialog.setMessage("测试中...");
            settingFragment.progressDialog.show();

            // The typed text is joined directly with api/, so a host that ends in a slash gets
            // api/ as its next path segment; the fragment is passed so the result comes back to
            // it.
            ConnectionTestManager.getInstance().sendPing(
                    settingFragment.hostInput.getText().toString() + "api/",settingFragment);
        }
    }
}
