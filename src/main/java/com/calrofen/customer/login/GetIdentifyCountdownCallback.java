/*
 * Drives the phone-login fragment's get-code button through a countdown. Each tick shows the
 * remaining seconds before a fixed label, and the finish restores the button's look, re-enables it
 * and cancels the fragment's timer.
 */
package com.calrofen.customer.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

class GetIdentifyCountdownCallback implements CountDownTimer.CountDownCallback {
		final LoginByPhoneFragment fragment;

		GetIdentifyCountdownCallback(LoginByPhoneFragment loginByPhoneFragment) {
			this.fragment = loginByPhoneFragment;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String str = "(" + millisUntilFinished / 1000 + ")再次获取";
			SpannableString span = new SpannableString(str);
			// The color span covers only the seconds in parentheses. At 42500 ms it spans "(42)",
			// the first four characters, and the label keeps its default color.
			span.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.color_get_identify_code)), 0, ("(" + millisUntilFinished / 1000 + ")").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.getCodeButton.setText(span);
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
