/*
 * Opens the address-entry screen to add a new address, started for a result under the fragment's
 * add request code. It then closes the dialog that held the button.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
  final ExchangeDetailFragment fragment;
  
  AddAddressClickListener(ExchangeDetailFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private final Dialog dialog;
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), AddAddressActivity.class);
    fragment.startActivityForResult(intent, ExchangeDetailFragment.REQUEST_CODE_ADDRESS_ADD);
    dialog.dismiss();
  }
}
