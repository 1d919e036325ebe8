/*
 * Closes the exchange tip dialog and does nothing else. Unlike ConfirmExchangeListener, it does
 * not bring back the address dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

class TipCancelListener implements View.OnClickListener {
	final ExchangeTipListener exchangeTipListener;
	
	TipCancelListener(ExchangeTipListener exchangeTipListener, Dialog tipDialog) {
		this.exchangeTipListener = exchangeTipListener;
		this.tipDialog = tipDialog;
	}

	private final Dialog tipDialog;
	@Override
	public void onClick(View v) {
		tipDialog.dismiss();
	}
}
