/*
 * Walks a user through registration in three steps on one form: phone number, then SMS code, then
 * password. One input and one submit button serve all three steps. The button's tag holds the
 * current step object: onClick sends the matching RegisterApi call, and onTextChange gates the
 * button. RegisterResponseHandler reads the replies, moves the tag forward and relabels the views.
 * A resend row with a 60-second countdown appears once a code has been sent, and the countdown is
 * cancelled on back and on destroy.
 */
package com.calrofen.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.setting.ProtocolActivity;
import com.calrofen.manager.account.RegisterApi;

/**
 * 注册绑定用户账号页1-获取手机号
 *
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, CustomInputBar.OnTextChangeListener{
	
	/////////////输入部分
	
	/**
	 * 输入框：  1  输入手机号     2  输入验证码   3   设置密码
	 */
	CustomInputBar phoneInput;
	/**
	 * 邀请码输入框
	 */
	CustomInputBar inviteCodeInput;
	
	/**
	 * 提交按钮类型      1  获取验证码    2 提交       3  设置密码
	 */
	private Object phoneInputType = 1;
	/**
	 * The tag is compared with == against these objects. This works because the tag is only ever
	 * set to these same instances. They are package-visible so the response handler can advance
	 * the step.
	 */
	Object identifyInputType = 2;
	Object registerInputType = 3;
	Button submitButton;
	//手机输入------获取验证码
	TextView phoneLabel;
	//验证码
	TextView identifyLabel;
	//设置密码
	TextView setPasswordLabel;
	
	/**
	 * 没有收到短信-手机号验证-忘记密码
	 */
	TextView protocolButton;
	/**
	 * 同意用户协议Check
	 */
	CheckBox agreeCheckBox;
		
	/**
	 * 警告图片
	 */
	ImageView warnIcon;
	
	
	////////////////验证码部分
	//重新获取验证码布局-------只有在第二步（成功获取验证码后）才显示
	LinearLayout repeatLayout;
	
	//倒计时文字
	TextView countdownText;
	//重新获取验证码----------不能点击时背景为重新获取灰色文字
	TextView repeatText;
	//倒计时
	CountDownTimer repeatCountDownTimer;
	
	//验证码校验结果
	LoginResponse registerInfo;
	
	//填写的手机号
	private String phone = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {

		phoneLabel = (TextView) view.findViewById(R.id.reg_input_phone);
		identifyLabel = (TextView) view.findViewById(R.id.reg_input_identify); 	
		setPasswordLabel = (TextView) view.findViewById(R.id.reg_set_pwd);
		
		//输入框
		phoneInput = (CustomInputBar) view.findViewById(R.id.reg_input);
		
		phoneInput.setInputHeight(UiUtil.dipToPx(50.0F));
		phoneInput.setInputHint("请输入你的手机号");
		// Only this input is watched, and it is reused for the code and then the password, so
		// onTextChange reads the current step from the tag.
		phoneInput.setOnTextChangeListener(this);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		//邀请码输入框
		inviteCodeInput = (CustomInputBar) view.findViewById(R.id.reg_invite_code_input);
		// The optional invite code is shown only in the first step; the handler hides it once a
		// code has been sent.
		inviteCodeInput.setVisibility(View.VISIBLE);
		
		inviteCodeInput.setInputHeight(UiUtil.dipToPx(50.0F));
		inviteCodeInput.setInputHint("请输入邀请码（选填）");
		inviteCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
	
		//提交按钮
		submitButton = (Button) view.findViewById(R.id.reg_submit);
		// Stays disabled until onTextChange sees 11 characters in the phone step.
		submitButton.setEnabled(false);
		//协议按钮
		protocolButton = (TextView) view.findViewById(R.id.reg_protocol_btn);
		protocolButton.setOnClickListener(this);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.reg_checkbox);
		//由于提交按钮在同步照常提交之后，还有其他功能：按钮---获取验证码   设置密码   提交验证码，所以要设置点击按钮的 TAG
		submitButton.setTag(phoneInputType);
		
		submitButton.setOnClickListener(this);
		
		//=================获取验证码
		
		//倒计时TEXT
		countdownText = (TextView) view.findViewById(R.id.reg_get_repeat_countdown);
		//重新获取验证码-------显示（有背景），不显示重新获取TEXT
		repeatLayout = (LinearLayout) view.findViewById(R.id.reg_get_identify_repeat);
		repeatLayout.setOnClickListener(this);
		warnIcon = (ImageView) view.findViewById(R.id.reg_warn_icon);
		//获取验证码-------显示重新获取TEXT
		repeatText = (TextView) view.findViewById(R.id.reg_get_repeat);
		
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		
		//提交按钮   TAG==phoneInputType   表示获取验证码    TAG==identifyInputType  表示验证验证码  其他 表示设置密码
		case R.id.reg_submit:
			
			// No request is made unless checkNetwork(activity, true) returns true. The agreement
			// is checked on every step; after step one the box is hidden, so it keeps the checked
			// state it needed to get past that step.
			if (NetworkUtil.checkNetwork(getActivity(),true)) {
				
				//判断用户是否同意用户协议
				if (!agreeCheckBox.isChecked()) {
					CustomToast.makeText(getActivity(), "请接受《用户协议》", Toast.LENGTH_SHORT).show();
				} else {
					//获取验证码
					if (submitButton.getTag() == phoneInputType) {
						
						BaseDialogHelper.showProgress(getActivity(), "", "获取验证码", false, true);
						
						// The phone is saved here because phoneInput later holds the code and then
						// the password; both resend and setRegPassword use this saved value.
						phone = phoneInput.getText().toString();
						
						String inviteCode = inviteCodeInput.getText();
						
						// Replies go to responseListener, which closes the dialog opened above.
						RegisterApi.getInstance().requestRegCode(getActivity().getApplicationContext(), responseListener, phone,inviteCode);
					} 
					
					//提交验证码
					else if (submitButton.getTag() == identifyInputType) {
						
						BaseDialogHelper.showProgress(getActivity(), "", "正在验证", false, true);
						
						// In this step phoneInput holds the SMS code, not the phone number.
						RegisterApi.getInstance().checkRegCode(phoneInput.getText().toString());
					} 
					//设置密码
					else {
						
						BaseDialogHelper.showProgress(getActivity(), "", "正在注册", false, true);
						
						// registerInfo is non-null here, because the handler moves the tag to this
						// step only after registerInfo came back with code 0. Its token and the
						// saved phone are sent along with the new password.
						RegisterApi.getInstance().setRegPassword(phone, registerInfo.token, phoneInput.getText().toString());
					}
				}
				
			}
		
			break;
		//-----------用户协议
		case R.id.reg_protocol_btn:
			//打开用户协议网页
			startActivity(new Intent(getActivity(), ProtocolActivity.class));
			break;
			
		//-----------重新获取验证码
		case R.id.reg_get_identify_repeat:
			
			// Resend reuses the saved phone. The invite field is hidden by now, but its text is
			// still read.
			String inviteCode = inviteCodeInput.getText();
			
			RegisterApi.getInstance().requestRegCode(getActivity().getApplicationContext(), responseListener, phone,inviteCode);
		
			
			//验证码发出后，重新获取布局不可点击
			repeatLayout.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
			repeatLayout.setEnabled(false);
			//重新获取文字变灰
			repeatText.setTextColor(getResources().getColor(R.color.color_register_protocol));
			//重新获取验证码倒计时60s
			if (null != repeatCountDownTimer) {
				repeatCountDownTimer.cancel();
			}
			// Runs 60000 ms in 1000 ms steps. RegisterResendCountdownCallback updates the seconds
			// text and restores the row at the end.
			repeatCountDownTimer = new CountDownTimer(60000, 1000, new RegisterResendCountdownCallback(this));
			repeatCountDownTimer.start();
			break;

		}
	
	}
	
	@Override
	public boolean onTextChange(CustomInputBar inputBar, CharSequence textCs) {
		// The button is gated by length for each step: 11 characters for the phone, 4 for the
		// code. In the password step neither branch matches, so typing leaves the button as the
		// code step left it. For example, 10 digits keep it disabled and 11 enable it.
		if (submitButton.getTag() == phoneInputType) {
			
			if (textCs.length() >= 11) {
				
				submitButton.setBackgroundResource(R.drawable.selector_common_submit);
				submitButton.setEnabled(true);
				
			} else {
				
				submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
				submitButton.setEnabled(false);
			}
		} else if (submitButton.getTag() == identifyInputType) {
			if (textCs.length() >= 4) {
				submitButton.setBackgroundResource(R.drawable.selector_common_submit);
				submitButton.setEnabled(true);
			} else {
				submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
				submitButton.setEnabled(false);
			}
		}
		return true;
	}
	
	
	/**
	 * 接口响应，注册，获取验证码，提交验证码
	 */
	ResponseListener responseListener = new RegisterResponseHandler(this);
	@Override
	public void onBarClick(View barView, int barType, String extra) {
		
		// The countdown is stopped before leaving, so its callbacks stop updating this screen.
		if (null != repeatCountDownTimer) {
			repeatCountDownTimer.cancel();
		}
		
		switch (barType) {
			case TitleBarView.TITLE_BAR_BACK_ICON: {
				
				getActivity().onBackPressed();
				
			} break;
		}
	}
	
	@Override
	public void onDestroy() {
		
		// Cancelling before super.onDestroy keeps the timer from touching the views of a destroyed
		// fragment.
		if (null != repeatCountDownTimer) {
			repeatCountDownTimer.cancel();
		}
		
		super.onDestroy();
	}
}
