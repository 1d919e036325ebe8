/*
 * Runs the confirm action of a lottery tip, then closes the tip. The exchange action starts a draw
 * with exchange, the home action posts an event and finishes the activity, and any other action
 * only closes the dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;

final class TipButtonListener implements View.OnClickListener {
  final LotteryFragment lotteryFragment;
  
	TipButtonListener(LotteryFragment lotteryFragment, int action, Dialog dialog) {
		this.lotteryFragment = lotteryFragment;
		this.action = action;
    this.dialog = dialog;
	}

	private final int action;
  
  private final Dialog dialog;
  @Override
  public void onClick(View v) {
    if (action == lotteryFragment.exchangeAction) {
      // Cleared so the start tile ignores taps while this draw runs.
      lotteryFragment.spinAllowed = false;
      lotteryFragment.startSpin(1);
    } else if (action == lotteryFragment.homeAction) {
    	EventBus.getInstance().post(new EventMessage("index_eventsource", 265, "0"));
      lotteryFragment.getActivity().finish();
    } 
    dialog.dismiss();
  }
}
