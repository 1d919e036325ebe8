/*
 * Confirm-button handler for the exchange tip dialog. The action fixed at construction is compared
 * with the fragment's actionExchange and actionGoTo. One branch calls PointsMallApi.exchangeGoods
 * with the fragment as callback and its exchangeId; the other posts an EventBus message and
 * finishes the host activity. Any other value only dismisses the dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.manager.points.PointsMallApi;

/**
 * 兑换提示确认监听器，
 * 按当前行为用金额兑换，或发送事件并结束页面，然后关闭对话框
 *
 */
class ExchangeTipConfirmListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final Dialog dialog;
    private final int action;
    /**
     * The action is copied at creation, so what a click does cannot change after the dialog is
     * shown.
     */
    ExchangeTipConfirmListener(ExchangeDetailFragment fragment, int currAction, Dialog dialog) {
        this.fragment = fragment;
        this.action = currAction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A cash exchange resends with "1", where a direct exchange sends "0". Leaving posts event
        // 265 to "index_eventsource" and finishes this page.
        if (action == fragment.actionExchange) {
            PointsMallApi.getInstance().exchangeGoods(fragment.getActivity(), fragment, fragment.exchangeId, "1");
        } else if (action == fragment.actionGoTo) {
            EventBus.getInstance().post(new EventMessage("index_eventsource", 265, "0"));
            fragment.getActivity().finish();
        }
        // The dialog is dismissed last, after the request is sent or the activity starts
        // finishing.
        dialog.dismiss();
    }
}
