/*
 * Closes the lottery history dialog when its close button is tapped, and does nothing else.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

final class HistoryCloseListener implements View.OnClickListener {
  final LotteryFragment lotteryFragment;
  
  HistoryCloseListener(LotteryFragment lotteryFragment, Dialog dialog) {
    this.lotteryFragment = lotteryFragment;
    this.dialog = dialog;
  }

  
  private final Dialog dialog;
  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
