/*
 * Swaps the current dialog for a two-button tip built on the lottery tip layout, with its own
 * labels and message. The sure button only closes the tip. The cancel button closes the tip and
 * has the fragment show its address dialog again.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.BaseDialogHelper;

class ExchangeTipListener implements View.OnClickListener {
  final ExchangeDetailFragment fragment;

  ExchangeTipListener(ExchangeDetailFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private final Dialog dialog;

  @Override
  public void onClick(View v) {
    View root = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_lottery_tip, null);
    final Dialog tipDialog = BaseDialogHelper.showDialog(fragment.getActivity(), root, false);
    TextView tipView = (TextView)root.findViewById(R.id.id_lottery_tip_title);
    Button sureButton = (Button)root.findViewById(R.id.id_lottery_tip_sure);
    Button cancelButton = (Button)root.findViewById(R.id.id_lottery_tip_cancel);
    sureButton.setText("确定");
    cancelButton.setText("取消");
    tipView.setText("提示：是否取消此次兑换？");
    sureButton.setOnClickListener(new TipCancelListener(this, tipDialog));
    cancelButton.setOnClickListener(new ConfirmExchangeListener(this, tipDialog));
    // The dialog that held the button is dismissed here, so backing out of the tip does not return
    // to it; only the cancel button brings back the address dialog.
    dialog.dismiss();
    tipDialog.show();
  }
}
