package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.BaseDialogHelper;

/**
 * Replaces the current dialog with a prompt asking whether to cancel this exchange.
 */
class ExchangeTipListener implements View.OnClickListener {
  final ExchangeDetailFragment fragment;

  ExchangeTipListener(ExchangeDetailFragment exchangedetailFragement, Dialog dialog) {
    fragment = exchangedetailFragement;
    this.dialog = dialog;
  }

  private final Dialog dialog;

  @Override
  public void onClick(View v) {
    View view1 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_lottery_tip, null);
    final Dialog tipDialog1 = BaseDialogHelper.showDialog(fragment.getActivity(), view1, false);
    TextView tipView = (TextView)view1.findViewById(R.id.id_lottery_tip_title);
    Button btn1 = (Button)view1.findViewById(R.id.id_lottery_tip_sure);
    Button btn2 = (Button)view1.findViewById(R.id.id_lottery_tip_cancel);
    btn1.setText("确定");
    btn2.setText("取消");
    tipView.setText("提示：是否取消此次兑换？");
    // The prompt asks "cancel?", so the confirm button (确定) only closes it and the exchange is
    // dropped. The cancel button (取消) goes back to the address dialog.
    btn1.setOnClickListener(new TipCancelListener(this, tipDialog1));
    btn2.setOnClickListener(new ConfirmExchangeListener(this, tipDialog1));
    // The outer dialog is dismissed before the prompt shows, so only one dialog is visible.
    dialog.dismiss();
    tipDialog1.show();
  }
}
