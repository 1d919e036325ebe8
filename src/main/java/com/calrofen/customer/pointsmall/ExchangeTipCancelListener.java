/*
 * Cancel-button listener for the exchange tip dialog. Each click dismisses the dialog given at
 * construction, and the choice offered by the confirm button is dropped.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

/**
 * 兑换提示取消监听器
 * 用户取消提示对话框，对话框消失
 *
 */
class ExchangeTipCancelListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final Dialog dialog;
    ExchangeTipCancelListener(ExchangeDetailFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This closes the tip only. No exchange request is sent and no field of the fragment
        // changes.
        dialog.dismiss();
    }
}
