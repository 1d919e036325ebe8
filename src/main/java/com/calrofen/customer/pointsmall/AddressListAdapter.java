/*
 * Fills the address dialog with one row per receiver, showing name, address, a checkbox and an
 * edit button, and attaches each row's click listeners.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.ShopInfo;

/**
 * Adapter over fragment.addressData.receivers. It reads the list live on every call, so getCount
 * and getView follow whatever the fragment currently holds.
 */
class AddressListAdapter extends BaseAdapter {
  final ExchangeDetailFragment fragment;
  
  AddressListAdapter(ExchangeDetailFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private final Dialog dialog;
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused; a new one is inflated, with no parent, only when none is offered.
    if (null == convertView) {
      convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_address_list, null);
    }
    final ShopInfo shopInfo = fragment.addressData.receivers.get(position);
    View editBtn = convertView.findViewById(R.id.address_item_edit_btn);
    TextView name = (TextView) convertView.findViewById(R.id.address_item_name);
    TextView detail = (TextView) convertView.findViewById(R.id.address_item_detail);
    CheckBox check = (CheckBox) convertView.findViewById(R.id.address_item_checkbox);
    name.setText(shopInfo.name);
    detail.setText(shopInfo.address);
    // Both branches set the checkbox because a recycled row keeps the checked state of the row it
    // showed last.
    if (fragment.pendingIndex == position) {
      check.setChecked(true);
    } else {
      check.setChecked(false);
    }
    // Listeners are rebuilt on every bind so a recycled row carries its current position and
    // address. The edit listener gets the dialog so it can close it.
    editBtn.setOnClickListener(new AddressEditClickListener(this, shopInfo, position, dialog));
    convertView.setOnClickListener(new AddressItemClickListener(this, position));
    return convertView;
  }
  
  @Override
  public long getItemId(int position) {
    // The id is just the position, so ids shift when entries are added or removed.
    return position;
  }
  
  @Override
  public Object getItem(int position) {
    return fragment.addressData.receivers.get(position);
  }
  
  @Override
  public int getCount() {
    return fragment.addressData.receivers.size();
  }
}
