/*
 * Closes a lottery tip from its cancel button and leaves the fragment's spin state, including
 * spinAllowed, as it was.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

class TipDismissListener implements View.OnClickListener {
  final LotteryFragment lotteryFragment;
  
  TipDismissListener(LotteryFragment lotteryFragment, Dialog dialog) {
    this.lotteryFragment = lotteryFragment;
    this.dialog = dialog;
  }

	private final Dialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
