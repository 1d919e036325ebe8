/*
 * Main-looper Handler for AppUpdateManager messages: MSG_START_DOWNLOAD shows a short
 * start-download toast, and all other message codes are ignored.
 */
package com.calrofen.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;

class UpdateHandler extends Handler {
    private final AppUpdateManager manager;

    UpdateHandler(AppUpdateManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AppUpdateManager.MSG_START_DOWNLOAD: // 开始下载
                // Reads the manager's activity when the message is handled, so the toast uses
                // whichever activity getInstance set last.
                CustomToast.makeText(manager.activity, "开始下载", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
