/*
 * Checks the withdrawal form and sends it. Input is copied onto the fragment first, so
 * WithdrawFragment.onEvent can pass the same values to the complete screen. All three fields must
 * be non-empty, and the amount must parse and must not exceed maxMoney. Only then is a progress
 * dialog shown and applyWithdraw called.
 */
package com.calrofen.customer.income;

import android.view.View;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.IncomeManager;

class WithdrawSubmitClickListener implements View.OnClickListener {
  final WithdrawFragment fragment;

  WithdrawSubmitClickListener(WithdrawFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.amount = fragment.moneyInputBar.getText();
    fragment.account = fragment.accountInputBar.getText();
    fragment.accountName = fragment.nameInputBar.getText();
    if (fragment.amount != null && !"".equals(fragment.amount) 
          && fragment.account != null && !"".equals(fragment.account)
          && fragment.accountName != null && !"".equals(fragment.accountName)) {
      // Compared numerically. An amount equal to the max is allowed. The listener exists only when
      // maxMoney parsed to at least 10. The decimal field also takes text that is no number, such
      // as a lone ".".
      double money;
      try {
        money = Double.valueOf(fragment.amount);
      } catch (NumberFormatException e) {
        CustomToast.makeText(fragment.getActivity(), "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
        return;
      }
      // maxMoney was already parsed once in initView. With a limit of 100, an amount of 120.5
      // shows the over-limit toast and sends nothing.
      if (money > Double.valueOf(fragment.maxMoney)) {
        CustomToast.makeText(fragment.getActivity(), "输入金额超出最多可提现金额", Toast.LENGTH_SHORT).show();
      } else {
        BaseDialogHelper.showProgress(
            fragment.getActivity(),
            "", fragment.getResources().getString(R.string.income_withdraw),
            false, true);
        // The progress dialog opened above is closed in WithdrawFragment.onEvent on request type
        // 517.
        IncomeManager.getInstance().applyWithdraw(fragment, fragment.amount, fragment.account, fragment.accountName);
      }
    } else {
      CustomToast.makeText(fragment.getActivity(), "请完善账户或金额信息", Toast.LENGTH_SHORT).show();
    }
  }

}
