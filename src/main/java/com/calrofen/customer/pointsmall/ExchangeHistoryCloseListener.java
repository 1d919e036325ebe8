/*
 * Close-button listener for the exchange history dialog. It keeps the fragment and dialog it was
 * built with, and each click dismisses that same dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

/**
 * 兑换记录关闭监听器
 * 点击关闭按钮，关闭兑换记录弹窗
 *
 */
class ExchangeHistoryCloseListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final Dialog dialog;
    ExchangeHistoryCloseListener(ExchangeDetailFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This only dismisses. Rows added to the history container go with the dialog and are
        // rebuilt on the next opening.
        dialog.dismiss();
    }
}
