/*
 * Verifies a one-time code sent to the session user's phone before a withdrawal. Asking for a code
 * restyles and disables the button, starts a 60-second countdown driven by CodeCountdownListener
 * and sends the request; submitting sends the typed code. Both answers come back through onEvent.
 * A successful verification opens WithDrawActivity with the account data and finishes this screen.
 * The withdrawal limit read from the launching intent is passed on inside that account data.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.AccountInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.manager.IncomeManager;
import com.calrofen.manager.account.UserSession;

public class SafetyVerifyFragment extends BaseFragment{
  EditText codeInput;
  TextView phoneText;
  Button getCodeButton;
  Button submitButton;
  /**
   * Limit taken from the income_withdraw_max extra. It is stored in AccountInfo.notice, which
   * WithdrawFragment reads as its maximum.
   */
  private String withdrawMax;
  /**
   * Null until the first code request. It is cancelled on success and in onDestroy so its
   * callbacks stop touching the button.
   */
  CountDownTimer countDownTimer = null;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Intent intent = this.getActivity().getIntent();
    if (intent != null) {
      withdrawMax = intent.getStringExtra("income_withdraw_max");
    }
    View rootView =  inflater.inflate(R.layout.fragment_safety_verify, container,false);
    initView(rootView);
    return rootView;
  }
  
  public void initView(View rootView) {
    codeInput = (EditText)rootView.findViewById(R.id.safety_verify_input_code);
    phoneText = (TextView) rootView.findViewById(R.id.safety_verify_phone);
    phoneText.setText("手机号码： " + UserSession.getInstance().getUserInfo().phone);
    getCodeButton = (Button) rootView.findViewById(R.id.safety_verify_get_code);
    submitButton = (Button) rootView.findViewById(R.id.safety_verify_submit);
    getCodeButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.safety_verify_get_code:
      // The button is disabled before the request, so it cannot be pressed again until the
      // countdown's onFinish enables it. The 60000 ms run with 1000 ms ticks goes on whatever the
      // request returns.
      getCodeButton.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
      getCodeButton.setTextColor(getResources().getColor(R.color.color_register_protocol));
      getCodeButton.setEnabled(false);
      countDownTimer = new CountDownTimer(60000L, 1000L, new CodeCountdownListener(this));
      countDownTimer.start();
      IncomeManager.getInstance().requestWithdrawCode(this, UserSession.getInstance().getUserInfo().phone);
      break;
    case R.id.safety_verify_submit:
      // At least four characters are needed; a shorter or empty entry only shows a toast and sends
      // nothing.
      if (codeInput.getText() != null && codeInput.getText().length() >= 4) {
        String phone = UserSession.getInstance().getUserInfo().phone;
        BaseDialogHelper.showProgress(this.getActivity(), null, "正在验证", false, true);
        IncomeManager.getInstance().verifyWithdraw(this, codeInput.getText().toString(), phone);
      } else {
        CustomToast.makeText(this.getActivity(), "请完整的输入验证码！", Toast.LENGTH_SHORT).show();
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void onEvent(ResponseEvent event) {
    super.onEvent(event);
    // Closed for every response, whichever request it answers, because the verify path opens a
    // progress dialog.
    BaseDialogHelper.closeProgress();
    switch (event.requestType) {
    case 518:
      // A null response or a nonzero code shows a toast. On success nothing changes, since the
      // countdown is already running.
      ApiResponse resp = (ApiResponse) event.data;
      if (resp != null) {
        if (resp.code !=0) {
          CustomToast.makeText(getActivity(), resp.message, Toast.LENGTH_SHORT).show();
        }
      } else {
        CustomToast.makeText(getActivity(), "获取验证码失败", Toast.LENGTH_SHORT).show();
      }
      break;
    case 519:
      AccountInfo account = (AccountInfo) event.data;
      if (account != null) {
        if (account.code == 0) {
          Intent intent = new Intent(getActivity(), WithDrawActivity.class);
          Bundle bundle = new Bundle();
          // notice is overwritten with the limit carried over from the intent before the account
          // is bundled under account_data.
          account.notice = withdrawMax;
          bundle.putSerializable("account_data", account);
          intent.putExtras(bundle);
          // The next screen starts only while this activity is alive. The timer is stopped first
          // so it no longer updates this fragment's button.
          if (getActivity() != null && !getActivity().isFinishing()) {
            if (countDownTimer != null)
              countDownTimer.cancel();
            startActivity(intent);
            getActivity().finish();
          }
        } else {
          CustomToast.makeText(getActivity(), account.message, Toast.LENGTH_SHORT).show();
        }
      } else {
        CustomToast.makeText(getActivity(), "当前手机验证码错误", Toast.LENGTH_SHORT).show();
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
