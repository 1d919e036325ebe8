/*
 * Click listener holding one dialog and an ExchangeDetailFragment. A click closes that dialog and
 * has no other effect, so it suits any button that is only meant to close.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

/**
 * 提示默认监听器
 * 用户点击提示对话框的确定按钮，对话框消失
 *
 */
class ConfirmDialogDefaultListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final Dialog dialog;
    ConfirmDialogDefaultListener(ExchangeDetailFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is used when showConfirmDialog gets no listener. Closing the dialog is its whole
        // action.
        dialog.dismiss();
    }
}
