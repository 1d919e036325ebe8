/*
 * Countdown callback for the forgot-password get-code button. Each tick shows the remaining
 * seconds, and the finish makes the button clickable again.
 */
package com.calrofen.customer.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

class ValidateCodeCountdownListener implements CountDownTimer.CountDownCallback {
	
	final ForgetPasswordFragment owner;

    ValidateCodeCountdownListener(ForgetPasswordFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division gives whole seconds; for example, 59,400 ms shows "(59)再次获取".
		SpannableString countdown_string = new SpannableString("(" + millisUntilFinished / 1000 + ")再次获取");
		// Only the bracketed number is coloured: the span ends at that prefix's length, for
		// example 4 characters for "(59)".
		countdown_string.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.color_get_identify_code)), 0, ("(" + millisUntilFinished / 1000 + ")").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.getCodeButton.setText(countdown_string);

	}

	@Override
	public void onFinish() {
		owner.getCodeButton.setBackgroundResource(R.drawable.selector_register_get_identify);
		owner.getCodeButton.setTextColor(owner.getResources().getColorStateList(R.drawable.selector_get_identify_code));
		owner.getCodeButton.setText("获取验证码");
		owner.getCodeButton.setEnabled(true);
		// Cancels the fragment's stored timer after it has finished.
		owner.countDownTimer.cancel();

	}

}
