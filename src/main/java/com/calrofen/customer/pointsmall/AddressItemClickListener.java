package com.calrofen.customer.pointsmall;

import android.view.View;

final class AddressItemClickListener implements View.OnClickListener {
  
  final AddressListAdapter addressListAdapter;
  
  AddressItemClickListener(AddressListAdapter addressListAdapter2, int position2) {
    addressListAdapter=addressListAdapter2;
    position = position2;
  }

  private final int position;
  
  @Override
  public void onClick(View paramView) {
    // Stores the tapped address as the one to ship to, then redraws so the check mark moves to
    // this row.
    addressListAdapter.fragment.selectedAddress = addressListAdapter.fragment.addressData.receivers.get(position);
    addressListAdapter.fragment.pendingIndex = position;
    addressListAdapter.notifyDataSetChanged();
  }
}
