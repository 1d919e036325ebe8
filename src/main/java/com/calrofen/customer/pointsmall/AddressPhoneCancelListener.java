/*
 * Click handler for the cancel button of the phone input dialog. It only dismisses that dialog, so
 * no phone number is submitted and the fragment's state is left unchanged.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

/**
 * 手机号码输入取消监听器
 * 用户不提交手机号码，关闭对话框
 *
 */
class AddressPhoneCancelListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final Dialog dialog;
    AddressPhoneCancelListener(ExchangeDetailFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
