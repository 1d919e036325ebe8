/*
 * Closes the sign-in detail page by finishing its activity when the close button is clicked, with
 * no further action.
 */
package com.calrofen.customer.pointsmall;

import android.view.View;

/**
 * 积分签到详情页面，关闭按钮监听器。
 * 用户在积分签到详情页面点击关闭按钮，关闭本页面
 *
 */
class SigninCloseListener implements View.OnClickListener {
    final SigninDetailActivity activity;
    SigninCloseListener(SigninDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
