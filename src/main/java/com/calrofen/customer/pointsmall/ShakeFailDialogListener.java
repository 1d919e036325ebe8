/*
 * Dialog click listener that ignores which button was pressed and sends the user on from
 * ShakeActivity to SigninDetailActivity, finishing ShakeActivity so it leaves the back stack.
 */
package com.calrofen.customer.pointsmall;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 摇一摇对话框监听器
 * 点击按钮后关闭对话框，跳转到签到详情页面，然后结束本页面
 */
class ShakeFailDialogListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;
    ShakeFailDialogListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These are the same three steps, in the same order, as ShakeDialogListener: dismiss, open
        // details, finish.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, SigninDetailActivity.class));
        activity.finish();
    }
}
