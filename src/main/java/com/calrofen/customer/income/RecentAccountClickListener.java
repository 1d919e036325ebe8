/*
 * Copies the last-used account and holder name from accountData into the form. It is attached only
 * when that account is non-empty, so accountData is present when it runs.
 */
package com.calrofen.customer.income;

import android.view.View;

class RecentAccountClickListener implements View.OnClickListener {
  final WithdrawFragment fragment;

  RecentAccountClickListener(WithdrawFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.accountInputBar.setText(fragment.accountData.account);
    fragment.nameInputBar.setText(fragment.accountData.accountName);
  }
}
