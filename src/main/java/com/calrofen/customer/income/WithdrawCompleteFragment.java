/*
 * Shows the outcome of a withdrawal using the account, account_name and account_money extras that
 * WithdrawFragment puts on the intent. Each line is a fixed label followed by the value, and only
 * the value is colored.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.base.BaseFragment;

public class WithdrawCompleteFragment extends BaseFragment{
  private TextView accountText;
  private TextView accountNameText;
  private TextView moneyText;
  private String account;
  private String accountName;
  private String accountMoney;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    Intent intent = this.getActivity().getIntent();
    if (intent != null) {
      account = intent.getStringExtra("account");
      accountName = intent.getStringExtra("account_name");
      accountMoney = intent.getStringExtra("account_money");
    }
    View rootView =  inflater.inflate(R.layout.fragment_withdraw_complete, container,false);
    initView(rootView);
    return rootView;
  }
  /**
   * A missing extra shows as the text null, because concatenating a null String yields the
   * characters null.
   */
  public void initView(View rootView) {
    accountNameText = (TextView) rootView.findViewById(R.id.withdraw_complete_account_name);
    SpannableString ss = new SpannableString("支付宝姓名：" + accountName);
    // The span starts at 6, the length of the label including its full-width colon, so only the
    // name is black. Changing the label text needs a matching offset.
    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_normal_text_color_black)), 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    accountNameText.setText(ss);
    accountText = (TextView) rootView.findViewById(R.id.withdraw_complete_account);
    SpannableString accountSpan = new SpannableString("支付宝账号：" + account);
    accountSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_normal_text_color_black)), 6, accountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    accountText.setText(accountSpan);
    moneyText = (TextView) rootView.findViewById(R.id.withdraw_complete_account_money);
    SpannableString moneySpan = new SpannableString("提现金额：" + accountMoney);
    // The amount label is one character shorter, so its red span starts at 5.
    moneySpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_global_red)), 5, moneySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    moneyText.setText(moneySpan);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
