/*
 * Collects the amount, account and holder name for a withdrawal. The AccountInfo bundled by
 * SafetyVerifyFragment supplies the limit in its notice field, a recently used account and a list
 * of notices. The form is enabled only when the limit is at least 10. WithdrawSubmitClickListener
 * validates the input, stores it on this fragment and sends the request. onEvent for request type
 * 517 then moves to WithDrawCompleteActivity with those stored values or shows a dialog.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.AccountInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.UiUtil;

public class WithdrawFragment extends BaseFragment{
  private TextView recentAccountView;
  /**
   * Package-private so WithdrawSubmitClickListener and RecentAccountClickListener can read and
   * fill them.
   */
  CustomInputBar moneyInputBar;
  CustomInputBar accountInputBar;
  CustomInputBar nameInputBar;
  private Button submitButton;
  private TextView tipsText;
  String maxMoney;
  /**
   * Written by WithdrawSubmitClickListener just before the request and read back in onEvent, so
   * the complete screen shows what was actually sent.
   */
  String amount;
  String account;
  String accountName;
  AccountInfo accountData;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Read before initView, which needs maxMoney. With no extras or no account data, maxMoney
    // stays null and the form starts disabled.
    Bundle bundle = this.getActivity().getIntent().getExtras();
    if (bundle != null) {
      accountData =  (AccountInfo) bundle.getSerializable("account_data");
      if (accountData != null) {
        maxMoney = accountData.notice;
      }
    }
    View rootView =  inflater.inflate(R.layout.fragment_withdraw, container,false);
    initView(rootView);
    fillRecentAccount();
    this.setLoadState(LoadState.LOADING);
    return rootView;
  }
  public void initView(View rootView) {
    recentAccountView = (TextView) rootView.findViewById(R.id.withdraw_recent_account);
    tipsText = (TextView) rootView.findViewById(R.id.withdraw_tips);
    accountInputBar = (CustomInputBar) rootView.findViewById(R.id.withdraw_account_input_bar);
    accountInputBar.setInputHeight(UiUtil.dipToPx(45.0F));
    accountInputBar.setInputType(InputType.TYPE_CLASS_TEXT);
    accountInputBar.setInputHint(getResources().getString(R.string.income_withdraw_account));
    nameInputBar = (CustomInputBar) rootView.findViewById(R.id.withdraw_name_input_bar);
    nameInputBar.setInputHeight(UiUtil.dipToPx(45.0F));
    nameInputBar.setInputType(InputType.TYPE_CLASS_TEXT);
    nameInputBar.setInputHint(getResources().getString(R.string.income_withdraw_accountName));
    moneyInputBar = (CustomInputBar) rootView.findViewById(R.id.withdraw_money_input_bar);
    moneyInputBar.setInputHeight(UiUtil.dipToPx(45.0F));
    // Number input with the decimal flag, so amounts such as 12.5 can be typed.
    moneyInputBar.setInputType(InputType.TYPE_CLASS_NUMBER |
        InputType.TYPE_NUMBER_FLAG_DECIMAL);
    submitButton = (Button) rootView.findViewById(R.id.withdraw_submit);
    // Examples: 10 or 25.5 enable submit and show that limit in the hint, while 9.99, null or an
    // empty string disable it and show 0. Only the enabled branch attaches the click listener.
    if (maxMoney != null && !"".equals(maxMoney) && !(Double.valueOf(maxMoney) < 10.0)) {
      moneyInputBar.setInputHint(getResources().getString(R.string.income_withdraw_max) + maxMoney + "元");
      submitButton.setEnabled(true);
      submitButton.setBackgroundResource(R.drawable.selector_common_submit);
      submitButton.setOnClickListener(new WithdrawSubmitClickListener(this));
    } else {
      moneyInputBar.setInputHint(getResources().getString(R.string.income_withdraw_max) + "0元");
      submitButton.setEnabled(false);
      submitButton.setBackgroundResource(R.drawable.ic_withdraw_submit_enable);
    }
  }
  private void fillRecentAccount() {
    if (accountData == null) {
      return;
    }
    // The recent-account row is filled and made clickable only when a previous account exists.
    if (accountData.account != null && accountData.account.length() > 0) {
      recentAccountView.setVisibility(View.VISIBLE);
      recentAccountView.setText(accountData.accountName + " " + accountData.account + "（上次使用过，可点击添加）");
      recentAccountView.setOnClickListener(new RecentAccountClickListener(this));
    }
    // Notices are joined with line breaks, so a and b become a on the first line and b on the
    // second. With no notices, the tips text is left as laid out.
    if (accountData.notices.size() > 0) {
      String str = "";
      for (int i = 0; i < accountData.notices.size(); i++) {
        if (i == 0) {
          str += accountData.notices.get(i);
        } else {
          str += "\n" + accountData.notices.get(i);
        }
      }

      tipsText.setText(str);
    }
  }

  @Override
  public void onEvent(ResponseEvent event) {
    super.onEvent(event);
    switch (event.requestType) {
    case 517:
      // Closes the progress dialog opened by the submit listener.
      BaseDialogHelper.closeProgress();
      ApiResponse resp = (ApiResponse) event.data;
      if (resp != null && resp.code == 0) {
        Intent intent = new Intent(getActivity(), WithDrawCompleteActivity.class);
        intent.putExtra("account_money", amount);
        intent.putExtra("account", account);
        intent.putExtra("account_name", accountName);
        startActivity(intent);
        getActivity().finish();
      } else {
        // A null response falls back to a fixed failure message; otherwise the server's message is
        // shown and the form stays open.
        BaseDialogHelper.showDialog(getActivity(), "提示", resp != null ? resp.message : "提现失败");
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
