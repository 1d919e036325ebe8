/*
 * Closes the tip dialog. It then has the fragment of the listener that built the tip show its
 * address dialog again.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;

class ConfirmExchangeListener implements View.OnClickListener {
  final ExchangeTipListener exchangeTipListener;
  
  ConfirmExchangeListener(ExchangeTipListener exchangeTipListener, Dialog dialog) {
    this.exchangeTipListener = exchangeTipListener;
    tipDialog = dialog;
  }

  
  private final Dialog tipDialog;
  
  @Override
  public void onClick(View v) {
    tipDialog.dismiss();
    exchangeTipListener.fragment.showAddressDialog();
  }
}
