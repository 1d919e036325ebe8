/*
 * Runs the countdown started when the user taps the resend row. Each tick writes "(N)" seconds
 * into the countdown text. The finish clears it, re-enables the row with its selector background
 * and text colors, and cancels the fragment's timer. It does the same work as
 * RegisterCountdownCallback but holds the fragment directly.
 */
package com.calrofen.customer.login;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

	//重新获取验证码--------------倒计时回调接口
		class RegisterResendCountdownCallback implements CountDownTimer.CountDownCallback {
			final RegisterFragment fragment;

			RegisterResendCountdownCallback(RegisterFragment registerFragment) {
				this.fragment = registerFragment;
			}

			@Override
			public void onTick(long millisUntilFinished) {
				//倒计时文字
				String str = "(" + millisUntilFinished / 1000 + ")";
				fragment.countdownText.setText(str);
			}

			@Override
			public void onFinish() {
				
				//重新获取文字，不显示倒计时文字，onFinish重新获取布局变成可点击，文字颜色也要改-------重新获取验证码状态选择器
				fragment.countdownText.setText("");
				fragment.repeatLayout.setBackgroundResource(R.drawable.selector_register_get_identify);
				fragment.repeatLayout.setEnabled(true);
				fragment.repeatText.setTextColor(fragment.getResources().getColorStateList(R.drawable.selector_get_identify_code));
				fragment.repeatCountDownTimer.cancel();
			}
		}
