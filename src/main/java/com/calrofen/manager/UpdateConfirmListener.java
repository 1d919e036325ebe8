/*
 * Dialog button handler for the update prompt. It dismisses the dialog first, then asks the given
 * AppUpdateManager to download the VersionInfo captured at construction.
 */
package com.calrofen.manager;

import android.content.DialogInterface;

import com.calrofen.cmn.model.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    private final AppUpdateManager manager;
    private final VersionInfo updateInfo;

    UpdateConfirmListener(AppUpdateManager manager, VersionInfo updateInfo) {
        this.manager = manager;
        this.updateInfo = updateInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.startDownload(updateInfo);
    }
}
