/*
 * Lets the user bind a new phone number in two steps: request an SMS code for the typed number,
 * then submit that number with the code. Taps on both buttons reach onClick, which checks input
 * lengths and calls UserPhoneManager; replies come back through onEvent, keyed by request type. A
 * successful bind returns the number in the input field to the hosting activity as its result and
 * closes the screen. The countdown started on each code request is held in a field so onDestroy
 * can cancel it.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.UserPhoneManager;

/**
 * 绑定手机
 *
 */
public class BindPhoneFragment extends BaseFragment {
	/**
	 * Set from the new-phone input on each code request and read again from that input on bind
	 * success.
	 */
	private String phoneText;
	private Object submitTag = 1;
	CountDownTimer countDownTimer = null;

	CustomInputBar identifyInput;
	CustomInputBar newPhoneInput;
	Button identifyButton;
	Button submitButton;

	private CustomInputBar.OnTextChangeListener textChangeListener = new InputLengthListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_bind_phone, container, false);
		bindViews(root);
		return root;
	}

	public void bindViews(View root) {
		identifyButton =   (Button)root.findViewById(R.id.bind_phone_get_identify);

		identifyInput = (CustomInputBar)root.findViewById(R.id.bind_phone_input_identify);
		identifyInput.setInputHeight(UiUtil.dipToPx(50.0F));
		identifyInput.setInputHint("请输入手机短信中的验证码");

		newPhoneInput = (CustomInputBar)root.findViewById(R.id.bind_phone_input_new_phone);
		newPhoneInput.setInputHeight(UiUtil.dipToPx(50.0F));
		newPhoneInput.setInputHint("请输入新手机");

		submitButton =  (Button)root.findViewById(R.id.bind_phone_submit);
		submitButton.setTag(submitTag);
		identifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(false);
		identifyInput.setOnTextChangeListener(textChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bind_phone_get_identify:
				phoneText = newPhoneInput.getText().toString();

				// A number needs at least 6 characters: "12345" only gets the error toast, with no
				// timer and no request, while "123456" passes. On success the button is greyed and
				// disabled before the request is sent, so it cannot be tapped again here.
				if (phoneText != null && phoneText.length() >= 6) {
					identifyButton.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
					identifyButton.setTextColor(getResources().getColor(R.color.color_register_protocol));
					identifyButton.setEnabled(false);
					// 倒计时60s
					countDownTimer = new CountDownTimer(60000L, 1000L, new CountDownTickListener(this));
					countDownTimer.start();
					// 发送验证码请求
					UserPhoneManager.getInstance().requestBindPhoneCode(this, phoneText);
				} else {
					CustomToast.makeText(getActivity(), "手机号码有误！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bind_phone_submit:
				// The code is checked first (at least 4 characters), then the number (at least 6),
				// so a short code is reported even when the number is also too short.
				if (identifyInput.getText() != null && identifyInput.getText().length() >= 4) {
					if (newPhoneInput.getText() != null && newPhoneInput.getText().length() >= 6) {
						String code = identifyInput.getText().toString();
						String phone = newPhoneInput.getText().toString();
						UserPhoneManager.getInstance().bindPhoneByNew(this, phone,code);
					} else {
						CustomToast.makeText(getActivity(), "手机号码有误！", Toast.LENGTH_SHORT).show();
					}
				} else {
					CustomToast.makeText(getActivity(), "请完整的输入验证码！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		super.onEvent(event);
		// Request types 4177 and 4179 only surface failures: a non-zero code shows the server
		// message, and a zero code does nothing. For 4180 a zero code ends the flow.
		switch (event.requestType) {
		case 4177:
		case 4179:
			if (event.code != 0) {
				CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
			}
			break;
		case 4180:
			if (event.code == 0) {
				// The number is read again from the input at this point, so it is whatever the
				// field holds now. It goes back under PHONE_NUMBER_EXTRA with result code 4, then
				// onBackPressed closes the screen.
				phoneText = newPhoneInput.getText();
				Intent intent = new Intent();
				intent.putExtra(BindPhoneActivity.PHONE_NUMBER_EXTRA, phoneText);
				getActivity().setResult(4, intent);
				getActivity().onBackPressed();
			} else {
				CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from ticking after the fragment is gone; the null check
		// covers a screen where no code was ever requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
