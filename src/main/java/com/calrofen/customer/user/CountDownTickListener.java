/*
 * Drives the code button of BindPhoneFragment during a countdown. Each tick shows the remaining
 * whole seconds in a highlight colour, and finish restores the button so a new code can be
 * requested.
 */
package com.calrofen.customer.user;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

class CountDownTickListener implements CountDownTimer.CountDownCallback {
    
    private final BindPhoneFragment fragment;
    
    CountDownTickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates. For example, 45300 ms left gives 45, and the text becomes
        // "(45)再次获取".
        SpannableString span = new SpannableString("(" + millisUntilFinished/1000 + ")再次获取");
        // Only the bracketed count is coloured: for "(45)" the span covers indices 0 to 4.
        span.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.color_get_identify_code)), 0, ("(" + millisUntilFinished/1000 + ")").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fragment.identifyButton.setText(span);
    }

    @Override
    public void onFinish() {
        fragment.identifyButton.setBackgroundResource(R.drawable.selector_register_get_identify);
        fragment.identifyButton.setTextColor(fragment.getResources().getColorStateList(R.drawable.selector_get_identify_code));
        fragment.identifyButton.setText("获取验证码");
        fragment.identifyButton.setEnabled(true);
        // fragment.countDownTimer must already be set when onFinish runs, or this call throws.
        fragment.countDownTimer.cancel();
    }
}
