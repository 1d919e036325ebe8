/*
 * Makes the tapped row the chosen address by storing that row's receiver and position on the
 * fragment, then redraws the list.
 */
package com.calrofen.customer.pointsmall;

import android.view.View;

final class AddressItemClickListener implements View.OnClickListener {
  
  final AddressListAdapter addressListAdapter;
  
  AddressItemClickListener(AddressListAdapter addressListAdapter, int position) {
    this.addressListAdapter=addressListAdapter;
    this.position = position;
  }

  private final int position;
  
  @Override
  public void onClick(View v) {
    addressListAdapter.fragment.selectedAddress = addressListAdapter.fragment.addressData.receivers.get(position);
    addressListAdapter.fragment.pendingIndex = position;
    // This rebinds the visible rows, and getView checks only the row whose position equals the new
    // pendingIndex.
    addressListAdapter.notifyDataSetChanged();
  }
}
