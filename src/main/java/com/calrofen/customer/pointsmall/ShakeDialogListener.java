/*
 * Dialog button handler on the shake screen. It dismisses the dialog, opens the sign-in detail
 * page, then finishes the shake activity so that activity does not stay behind the new page.
 */
package com.calrofen.customer.pointsmall;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 摇一摇对话框监听器
 * 点击按钮后关闭对话框，跳转到签到详情页面，然后结束本页面
 */
class ShakeDialogListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;
    ShakeDialogListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, SigninDetailActivity.class));
        activity.finish();
    }
}
