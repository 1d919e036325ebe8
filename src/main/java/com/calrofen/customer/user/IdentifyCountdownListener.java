package com.calrofen.customer.user;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownTimer;

/**
 * Drives the fragment's get-code button while the countdown runs, then restores it when the
 * countdown ends.
 */
class IdentifyCountdownListener implements CountDownTimer.CountDownCallback {

    final ChangeBindPhoneFragment fragment;

    IdentifyCountdownListener(ChangeBindPhoneFragment changebindphonefragment) {
        fragment = changebindphonefragment;
    }


    @Override
    public void onTick(long millisUntilFinished)
    {
        // The time left is in milliseconds, and integer division floors it, so 59999 shows (59).
        SpannableString span = new SpannableString("(" + millisUntilFinished / 1000L + ")\u518D\u6B21\u83B7\u53D6");
        // Only the "(seconds)" prefix is coloured, and its length is rebuilt from the same value:
        // 59000 gives "(59)", so the span is 0 to 4.
        span.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.color_get_identify_code)), 0, ("(" + millisUntilFinished / 1000L + ")").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        fragment.identifyButton.setText(span);
    }

    @Override
    public void onFinish()
    {
        fragment.identifyButton.setBackgroundResource(R.drawable.selector_register_get_identify);
        fragment.identifyButton.setTextColor(fragment.getResources().getColorStateList(R.drawable.selector_get_identify_code));
        fragment.identifyButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
        fragment.identifyButton.setEnabled(true);
        // The button is made clickable again before the fragment's timer is cancelled.
        fragment.countDownTimer.cancel();
    }
}
