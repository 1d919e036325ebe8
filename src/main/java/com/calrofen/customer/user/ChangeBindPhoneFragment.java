/*
 * Runs a two-step flow for replacing the account's bound phone number. In step one the user
 * requests an SMS code for the current number and submits it, and the server's session key is kept
 * in verifyToken. The UI then switches to step two: it shows the new-number input, requests a code
 * for the number typed there, and calls modifyUserPhone with the token, the new number and the
 * code. The submit button's tag is the shared state that tells onClick which step is active, and a
 * 60 s CountDownTimer locks the code button after each request. On success the new number goes
 * back to the host activity as result code 4 and the screen closes.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.UserPhoneManager;

/**
 * 修改绑定手机号
 * 
 */

public class ChangeBindPhoneFragment extends BaseFragment {

	TextView oldPhoneTab;
	TextView newPhoneTab;

	TextView phoneNumberText;
	Button identifyButton;
	CustomInputBar identifyInput;
	CustomInputBar newPhoneInput;
	Button submitButton;

	private String phoneNumber;
	private String verifyToken;

	/**
	 * Both tags are boxed objects, and onClick compares submitButton.getTag() against these same
	 * fields by reference, so the step is known by which object was last passed to setTag.
	 */
	private Object firstStepTag = 1;
	private Object secondStepTag = 2;
	/**
	 * Created on each code request and cancelled in onEvent and onDestroy; it stays null until the
	 * code button is first pressed.
	 */
	CountDownTimer countDownTimer = null;
	
	private CustomInputBar.OnTextChangeListener inputChangeListener = new IdentifyCodeWatcher(this);
	
	private CountDownTimer.CountDownCallback countDownListener = new IdentifyCountdownListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_bind_phone,
				container, false);

		initViews(view);

		return view;
	}

	public void initViews(View view) {
		// The host activity must be started with extras, because getExtras() returns null
		// otherwise and this line throws. The "phone_number" key is the same one used for the
		// result in onEvent.
		phoneNumber = getActivity().getIntent().getExtras().getString(
				"phone_number");
		oldPhoneTab = (TextView) view.findViewById(R.id.bind_phone_tab1);
		newPhoneTab = (TextView) view.findViewById(R.id.bind_phone_tab2);
		phoneNumberText = (TextView) view.findViewById(R.id.bind_phone_number);
		phoneNumberText.setText(phoneNumber);
		identifyButton = (Button) view
				.findViewById(R.id.bind_phone_get_identify);
		identifyInput = (CustomInputBar) view
				.findViewById(R.id.bind_phone_input_identify);
		identifyInput.setInputHeight(UiUtil.dipToPx(50f));
		identifyInput.setInputHint("请输入手机短信中的验证码");
		newPhoneInput = (CustomInputBar) view
				.findViewById(R.id.bind_phone_input_new_phone);
		newPhoneInput.setInputHeight(UiUtil.dipToPx(50f));
		newPhoneInput.setInputHint("请输入新手机");
		submitButton = (Button) view.findViewById(R.id.bind_phone_submit);
		// The screen always starts in step one.
		submitButton.setTag(firstStepTag);

		identifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Submit starts disabled; the text-change listener attached next is the only hook here
		// that reacts to typing a code.
		submitButton.setEnabled(false);
		identifyInput.setOnTextChangeListener(inputChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone_get_identify:
			identifyButton
					.setBackgroundResource(R.drawable.ic_register_get_identify_invalid); // 重新设置按下时的背景图片
			identifyButton.setTextColor(getResources().getColor(
					R.color.color_register_protocol));
			// The button is locked and the 60 s countdown (60000 ms in 1000 ms ticks, 60 ticks)
			// starts before the request is sent, whatever the request's outcome.
			identifyButton.setEnabled(false);
			countDownTimer = new CountDownTimer(60000, 1000,
					countDownListener);
			countDownTimer.start();
			// In step one no number is passed, so the code goes to the account's current phone. In
			// step two it goes to whatever is in the new-number input.
			if (submitButton.getTag() == firstStepTag) {
				UserPhoneManager.getInstance().requestOriginalPhoneCode(this);
			} else {
				// This overwrites the field that held the old number. The field is set again from
				// the input when the change succeeds.
				phoneNumber = newPhoneInput.getText();
				UserPhoneManager.getInstance().requestModifiedPhoneCode(this,
						phoneNumber);
			}
			break;
		case R.id.bind_phone_submit:
			if (submitButton.getTag() == firstStepTag) {
				// Four characters is the minimum accepted code length here. For example, "123"
				// shows the toast and sends nothing.
				if (identifyInput.getText() != null
						&& identifyInput.getText().length() >= 4) {
					String verifyCode = identifyInput.getText().toString();
					UserPhoneManager.getInstance().validateOriginalPhone(this,
							verifyCode);
				} else {
					CustomToast.makeText(getActivity(), "请完整的输入验证码！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (identifyInput.getText() != null
						&& identifyInput.getText().length() >= 4) {
					// The new number is only checked for having at least four characters; its
					// format is left to the server.
					if (newPhoneInput.getText() != null
							&& newPhoneInput.getText().length() >= 4) {
						String verifyCode = identifyInput.getText().toString();
						String phoneNumber = newPhoneInput.getText().toString();
						// verifyToken is the key saved from the step-one validation response.
						UserPhoneManager.getInstance().modifyUserPhone(this,
								verifyToken, phoneNumber, verifyCode);
					} else {
						CustomToast.makeText(getActivity(), "手机号码有误！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					CustomToast.makeText(getActivity(), "请完整的输入验证码！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onEvent(ResponseEvent event) {
		// The base fragment's handling runs first for every response.
		super.onEvent(event);
		switch (event.requestType) {
		case 4177:
		case 4179:
			// For these two request types only a failure (non-zero code) produces UI, a toast with
			// the server message.
			if (event.code != 0) {
				CustomToast.makeText(getActivity(), event.message,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 4178:
			// The token is overwritten only on success. The test below reads the field, not
			// event.code.
			if (event.code == 0) {
				SessionInfo info = (SessionInfo) event.data;
				verifyToken = info.key;
			}
			if (verifyToken != null && verifyToken.length() >= 1) {
				// This stops the running countdown and runs its finish handling at once, instead
				// of waiting out the remaining seconds before step two.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownListener.onFinish();
				}
				oldPhoneTab.setTextColor(getResources().getColor(
						R.color.color_old_tab));
				newPhoneTab.setTextColor(getResources().getColor(
						R.color.color_global_red));
				newPhoneInput.setVisibility(View.VISIBLE);
				newPhoneInput.requestFocus();
				phoneNumberText.setVisibility(View.GONE);
				submitButton.setText("提交");
				// The step-one code is cleared so the second code is typed fresh. The tag is
				// switched last, so from here on clicks take the step-two branches.
				identifyInput.setText("");
				submitButton.setTag(secondStepTag);
			} else {
				CustomToast.makeText(getActivity(), "当前手机验证码错误", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 4180:
			if (event.code == 0) {
				phoneNumber = newPhoneInput.getText();
				Intent intent = new Intent();
				intent.putExtra("phone_number", phoneNumber);
				// Result code 4 carries the new number under "phone_number", the same key this
				// screen reads on entry. onBackPressed then closes the screen.
				getActivity().setResult(4, intent);
				getActivity().onBackPressed();
			} else {
				CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from reaching views after the fragment is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

}
