package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
  final ExchangeDetailFragment fragment;
  
  AddAddressClickListener(ExchangeDetailFragment exchangedetailFragement, Dialog dialog) {
    fragment = exchangedetailFragement;
    this.dialog = dialog;
  }

  private final Dialog dialog;
  @Override
  public void onClick(View paramView) {
    Intent intent = new Intent(fragment.getActivity(), AddAddressActivity.class);
    // Request code 3 marks a new address, distinct from 4, which is used when editing an existing
    // one.
    fragment.startActivityForResult(intent, ExchangeDetailFragment.REQUEST_CODE_ADDRESS_ADD);
    dialog.dismiss();
  }
}
