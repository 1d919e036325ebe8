package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

/**
 * The user confirmed cancelling. Closing the prompt ends the flow, because the address dialog was
 * already dismissed.
 */
class TipCancelListener implements View.OnClickListener {
	final ExchangeTipListener exchangeTipListener;
	
	TipCancelListener(ExchangeTipListener exchangeTipListener2, Dialog tipDialog) {
		exchangeTipListener = exchangeTipListener2;
		tipDialog1 = tipDialog;
	}

	private final Dialog tipDialog1;
	@Override
	public void onClick(View v) {
		tipDialog1.dismiss();
	}
}
