/*
 * Opens the address-entry screen for one existing address, started through the adapter's fragment
 * for a result under the edit request code. It then closes the address dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrofen.cmn.model.promo.ShopInfo;

final class AddressEditClickListener implements View.OnClickListener {
  
  final AddressListAdapter addressListAdapter;
  
  private final ShopInfo shopInfo;
  private final int position;
  AddressEditClickListener(AddressListAdapter addressListAdapter, ShopInfo shopInfo, int position, Dialog dialog) {
    this.addressListAdapter=addressListAdapter;
    this.shopInfo = shopInfo;
    this.position = position;
    this.dialog = dialog;
  }

  private final Dialog dialog;
  @Override
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    // The address goes to the screen as a Serializable extra under the key "user_address_data",
    // and the receiving screen must read it under that same key.
    bundle.putSerializable("user_address_data", shopInfo);
    Intent intent = new Intent(addressListAdapter.fragment.getActivity(), AddAddressActivity.class);
    intent.putExtras(bundle);
    addressListAdapter.fragment.startActivityForResult(intent, ExchangeDetailFragment.REQUEST_CODE_ADDRESS_EDIT);
    // Stores the edited row's position in selectedAddressIndex, which is separate from
    // pendingIndex, the field that drives the row checkboxes.
    addressListAdapter.fragment.selectedAddressIndex = position;
    dialog.dismiss();
  }
}
