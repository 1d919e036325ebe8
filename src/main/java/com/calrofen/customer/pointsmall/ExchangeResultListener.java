/*
 * Confirm-button handler for the exchange success dialog. It dismisses and clears the fragment's
 * currentDialog, then opens the address dialog when result.type is 3 or the phone dialog when it
 * is 2; any other type just closes.
 */
package com.calrofen.customer.pointsmall;

import android.view.View;

import com.calrofen.cmn.model.promo.GiftInfo;

/**
 * 兑换结果监听器
 * 兑换成功后，根据结果类型显示地址或手机号码对话框
 *
 */
class ExchangeResultListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final GiftInfo result;
    ExchangeResultListener(ExchangeDetailFragment fragment, GiftInfo result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // currentDialog is the dialog this listener belongs to; onEvent case 517 stores it when it
        // creates this listener.
        fragment.currentDialog.dismiss();
        fragment.currentDialog = null;
        if (result.type == 3) {
            //需要地址
            fragment.showAddressDialog();
        } else if (result.type == 2) {
            //需要手机
            fragment.showPhoneDialog();
        }
    }
}
