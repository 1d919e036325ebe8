/*
 * Counts down the resend row once the first code has been sent. Each tick writes "(N)" seconds
 * beside the row. The finish clears that text, re-enables the row with its selector background and
 * text colors, and cancels the fragment's timer. The views are reached through the response
 * handler's fragment.
 */
package com.calrofen.customer.login;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

//重新获取验证码倒计时回调接口
	class RegisterCountdownCallback implements CountDownTimer.CountDownCallback {
		final RegisterResponseHandler handler;

		RegisterCountdownCallback(RegisterResponseHandler registerResponseHandler) {
			this.handler = registerResponseHandler;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			handler.fragment.countdownText.setText("(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			
			handler.fragment.countdownText.setText("");
			//onFinish重新获取布局变成可点击，文字颜色也要改-------重新获取验证码状态选择器
			handler.fragment.repeatLayout.setBackgroundResource(R.drawable.selector_register_get_identify);
			handler.fragment.repeatLayout.setEnabled(true);
			//重新获取文字恢复状态选择器颜色
			handler.fragment.repeatText.setTextColor(handler.fragment.getResources().getColorStateList(R.drawable.selector_get_identify_code));
			//取消倒计时
			handler.fragment.repeatCountDownTimer.cancel();
		}
	}
