/*
 * Finishes the shake activity when its close view is clicked, with no confirmation.
 */
package com.calrofen.customer.pointsmall;

import android.view.View;

/**
 * 摇一摇关闭监听器
 * 点击关闭按钮，页面关闭
 */
class ShakeCloseListener implements View.OnClickListener {
    final ShakeActivity activity;
    ShakeCloseListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
