/*
 * Drives the get-code button of SafetyVerifyFragment during its 60-second countdown. Each tick
 * shows the remaining whole seconds in front of the retry label, and the finish callback restores
 * the button's normal look and enables it again.
 */
package com.calrofen.customer.income;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

class CodeCountdownListener implements CountDownTimer.CountDownCallback {
  final SafetyVerifyFragment fragment;

  CodeCountdownListener(SafetyVerifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Seconds are truncated, so 59500 ms left reads as (59). Only the bracketed count, here
    // characters 0 to 4, gets the highlight color.
    SpannableString ss = new SpannableString("("+ millisUntilFinished / 1000L +")再次获取");
    ss.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.color_get_identify_code)), 0, 
              ("("+ millisUntilFinished / 1000L+")").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
    fragment.getCodeButton.setText(ss);    
  }

  @Override
  public void onFinish() {
    fragment.getCodeButton.setBackgroundResource(R.drawable.selector_register_get_identify);
    fragment.getCodeButton.setTextColor(fragment.getResources().getColorStateList(R.drawable.selector_get_identify_code));
    fragment.getCodeButton.setText("获取验证码");
    fragment.getCodeButton.setEnabled(true);  
    fragment.countDownTimer.cancel();
  }
}
