/*
 * Logs in with a phone number and an SMS code. Get-code locks its button behind a 60-second
 * countdown and asks LoginApi for a code, whose reply reaches onEvent. Submit sends phone and code
 * to loginByCode with LoginResultListener, which handles the outcome. PhoneLoginTextListener keeps
 * submit disabled until the code input holds 6 characters.
 */
package com.calrofen.customer.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.account.LoginApi;

public class LoginByPhoneFragment extends BaseFragment{
	
	TextView hintView;
	CustomInputBar phoneInput;
	CustomInputBar codeInput;
	Button getCodeButton;
	Button submitButton;
	/**
	 * Shown by LoginResultListener when a login reply carries code 1012.
	 */
	View codeLayout;
	View passwordLayout;
	View footerView;

	/**
	 * Null until the first get-code click; onDestroy and the failure branch of onEvent cancel it.
	 */
	CountDownTimer countDownTimer = null;
	/**
	 * Login replies go to this separate listener, not to onEvent below.
	 */
	ResponseListener messageListener = new LoginResultListener(this);
	private CustomInputBar.OnTextChangeListener textChangeListener = new PhoneLoginTextListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against a container.
		View v = inflater.inflate(R.layout.fragment_login_use_phone, null);
		bindViews(v);
		return v;
	}
	
	private void bindViews(View v) {
		phoneInput = (CustomInputBar) v.findViewById(R.id.login_input_username);
		phoneInput.setInputTextSize(15);
		phoneInput.setInputHint("手机号");
		phoneInput.setInputDrawableLeft(R.drawable.ic_login_user_icon);
		phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
		phoneInput.setNoNeedClearBtn();

		codeLayout = v.findViewById(R.id.login_identify_code_layout);

		codeInput = (CustomInputBar) v.findViewById(R.id.login_input_identify_code);
		codeInput.setInputTextSize(15);
		codeInput.setInputHint("验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_TEXT);

		getCodeButton = (Button) v.findViewById(R.id.login_change_identify_code);
		getCodeButton.setOnClickListener(this);
		codeInput.setOnTextChangeListener(textChangeListener);

		submitButton = (Button) v.findViewById(R.id.login_submit);
		submitButton.setOnClickListener(this);
		submitButton.setBackgroundResource(R.drawable.selector_common_submit);
		// Starts disabled; PhoneLoginTextListener enables it at 6 or more code characters.
		submitButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_change_identify_code:
			String phone_num = phoneInput.getText().toString();
			// Only an empty phone number is rejected; no length check is made before the request.
			if(phone_num==null||phone_num.length()<=0){
				CustomToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			getCodeButton.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
			getCodeButton.setTextColor(getResources().getColor(R.color.color_register_protocol));
			// The button is locked and the countdown starts before the network check, so with no
			// network the button stays locked until the countdown ends.
			getCodeButton.setEnabled(false);
			countDownTimer = new CountDownTimer(60 * 1000, 1000, new GetIdentifyCountdownCallback(this));
			countDownTimer.start();
			
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				LoginApi.getInstance().requestLoginCode(getActivity(), this, phone_num);
			}
			break;
		case R.id.login_submit:
			String username = phoneInput.getText().toString();
			String password = codeInput.getText();
			// An empty phone number or code ends the click silently, with no toast.
			if ("".equals(username)||"".equals(password))
				break;
			// Codes under 6 characters are rejected, the same threshold the text listener uses.
			if(password.length()<6){
				CustomToast.makeText(getActivity(), "验证码不能少于4位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// The reply goes to messageListener, not to this fragment's onEvent.
				LoginApi.getInstance().loginByCode(getActivity(), messageListener, username, password);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		switch(event.requestType){
			case 4097: {//发送验证码
				ApiResponse response =(ApiResponse) event.data;
				// A null payload only shows a toast; the countdown keeps running and the button
				// stays locked. A non-zero code unlocks the button and cancels the countdown.
				if (response == null) {
					CustomToast.makeText(getActivity(), "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (response.code != 0) {
						CustomToast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
						getCodeButton.setBackgroundResource(R.drawable.selector_register_get_identify);
						getCodeButton.setTextColor(getResources().getColorStateList(R.drawable.selector_get_identify_code));
						getCodeButton.setText("获取验证码");
						getCodeButton.setEnabled(true);
						countDownTimer.cancel();
					}
				}
				break;
			}
			default:
				break;
		}
		
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so it cannot update the button after the fragment is destroyed.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}

}
