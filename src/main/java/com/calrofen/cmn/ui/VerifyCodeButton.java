/*
 * Provides a button for requesting a verification code that blocks repeat requests until a
 * countdown finishes. setOnClickListener stores the caller's listener and installs an internal one
 * in its place. The internal listener acts only in CAN_USE: it switches to WAITING, runs the
 * caller's listener, swaps the background and starts the countdown. The countdown's zero callback
 * restores the text, colour, background and CAN_USE, and detaching from the window cancels the
 * countdown.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownHelper2;

public class VerifyCodeButton extends Button {
	enum VerifCodeState {
		CAN_USE,//可用
		WAITING//等待状态
	}
	/**
	 * Starts as CAN_USE, so the first tap is always handled.
	 */
	VerifCodeState mCurState = VerifCodeState.CAN_USE;
    public VerifyCodeButton(Context context) {
        super(context);
        initUI();
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTimeCountDown.cancel();
    }
    OnClickListener mInnerClickListener;
    private OnClickListener mCustomOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurState == VerifCodeState.CAN_USE) {
                // The state changes before the caller's listener runs, so taps made while it is in
                // WAITING are ignored.
                mCurState = VerifCodeState.WAITING;
                mInnerClickListener.onClick(v);
        	    VerifyCodeButton.this.setBackgroundResource(R.drawable.icon_background_verify_code);
                mTimeCountDown.start(VerifyCodeButton.this);
                mTimeCountDown.start();
            }
        }
    };
    @Override
    public final void setOnClickListener(OnClickListener listener) {
        mInnerClickListener = listener;
        super.setOnClickListener(mCustomOnClickListener);
    }
    CountDownHelper2 mTimeCountDown = new CountDownHelper2();

    public void initUI() {
        this.setText("获取验证码");
        setTextColor(getResources().getColorStateList(R.color.selector_color_verify_text));
        setBackgroundResource(R.drawable.selector_register_get_identify);
        mTimeCountDown.setOnCountDownZeroListener(new CountDownHelper2.CountDownZeroListener() {
            @Override
            public void onCountDownZero() {
                // Restores the same text, colour and background that initUI first set.
                VerifyCodeButton.this.setText("获取验证码");
                setTextColor(getResources().getColorStateList(R.color.selector_color_verify_text));
                setBackgroundResource(R.drawable.selector_register_get_identify);
                mCurState = VerifCodeState.CAN_USE;
            }
        });
    }
}
