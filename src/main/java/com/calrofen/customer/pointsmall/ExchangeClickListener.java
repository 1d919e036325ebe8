/*
 * If the fragment holds at least one address, submits the exchange delivery with the currently
 * selected address. Otherwise it shows a toast asking for an address first. The dialog closes in
 * both cases.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.points.PointsMallApi;

final class ExchangeClickListener implements View.OnClickListener {
  
  final ExchangeDetailFragment fragment;
  
  ExchangeClickListener(ExchangeDetailFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  
  
  private final Dialog dialog;
  @Override
  public void onClick(View v) {
    if (fragment.addressData.receivers.size() > 0) {
      // Needs selectedAddress to be set whenever receivers is non-empty. The type becomes a string
      // by concatenation, so 3 becomes "3".
      PointsMallApi.getInstance().submitExchangeDelivery(fragment, fragment.addressData.goodsId, fragment.addressData.type + "", fragment.selectedAddress.phone, fragment.selectedAddress.name, fragment.selectedAddress.address);
    } else {
      CustomToast.makeText(fragment.getActivity(), "请先添加地址", Toast.LENGTH_SHORT).show();
    } 
    dialog.dismiss();
  }
}
