package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrofen.cmn.model.promo.ShopInfo;

/**
 * Opens AddAddressActivity to edit one address, which it passes under "user_address_data". Request
 * code 4 tells this result apart from adding a new address (3).
 */
final class AddressEditClickListener implements View.OnClickListener {
  
  final AddressListAdapter addressListAdapter;
  
  private final ShopInfo shopInfo;
  private final int position;
  AddressEditClickListener(AddressListAdapter addressListAdapter2, ShopInfo shopInfo2, int position2, Dialog dialog) {
    addressListAdapter=addressListAdapter2;
    shopInfo = shopInfo2;
    position = position2;
    this.dialog = dialog;
  }

  private final Dialog dialog;
  @Override
  public void onClick(View paramView) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_address_data", shopInfo);
    Intent intent = new Intent(addressListAdapter.fragment.getActivity(), AddAddressActivity.class);
    intent.putExtras(bundle);
    addressListAdapter.fragment.startActivityForResult(intent, ExchangeDetailFragment.REQUEST_CODE_ADDRESS_EDIT);
    // Remembers which row is being edited so the result for request 4 can be matched to it.
    addressListAdapter.fragment.selectedAddressIndex = position;
    dialog.dismiss();
  }
}
