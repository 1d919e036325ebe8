/*
 * Turns registration replies into step changes on RegisterFragment, whose fields it writes
 * directly. In case 19, code 0 moves the form to the SMS-code step and starts the resend
 * countdown. In case 20, code 0 moves the form to the password step, using the check result the
 * fragment keeps. In case 22, code 0 saves the account, sets result 3, posts the login event and
 * leaves. Any non-zero code shows the server message and keeps the current step.
 */
package com.calrofen.customer.login;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.account.EmptyResult;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;

import java.util.HashMap;

class RegisterResponseHandler implements ResponseListener {
		final RegisterFragment fragment;

		RegisterResponseHandler(RegisterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onEvent(ResponseEvent event) {
			
			// Every reply closes the progress dialog first, whatever its type or outcome.
			BaseDialogHelper.closeProgress();
			
			switch (event.requestType) {
				case 19: {
					
					EmptyResult response = (EmptyResult) event.data;
					
					if (null != response) {
						
						if (0 == response.code) {
							
							fragment.inviteCodeInput.setVisibility(View.GONE);
							
							//手机号布局上的对钩
							fragment.phoneLabel.setTextColor(fragment.getResources().getColor(R.color.color_register_schedule));
							//验证码布局的红点
							fragment.identifyLabel.setTextColor(fragment.getResources().getColor(R.color.color_global_red));
							
							//提交验证码分支
							fragment.submitButton.setTag(fragment.identifyInputType);
							fragment.submitButton.setText("提交验证码");
							// Stays disabled until 4 characters of code have been typed.
							fragment.submitButton.setEnabled(false);
							
							fragment.phoneInput.setInputHint("请输入您收到的短信验证码");
							fragment.agreeCheckBox.setVisibility(View.GONE);
							fragment.protocolButton.setText("没有收到短信？");
							//没有收到短信？--------不可点击
							fragment.protocolButton.setEnabled(false);
							
							fragment.warnIcon.setVisibility(View.VISIBLE);
							// The input is cleared for the code; the phone number is already saved
							// in the fragment.
							fragment.phoneInput.setText("");
							
							//重新获取验证码布局-------显示
							fragment.repeatLayout.setVisibility(View.VISIBLE);
							fragment.repeatLayout.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
							fragment.repeatLayout.setEnabled(false);
							//重新获取文字变灰
							fragment.repeatText.setTextColor(fragment.getResources().getColor(R.color.color_register_protocol));
							
							// If the resend row started a countdown, a successful reply replaces
							// it here with a fresh 60-second one, so the row waits a full minute
							// from this reply.
							if (null != fragment.repeatCountDownTimer) {
								fragment.repeatCountDownTimer.cancel();
							}
							
							// The callback reaches the fragment through this handler.
							fragment.repeatCountDownTimer = new CountDownTimer(60000, 1000, new RegisterCountdownCallback(this));
							fragment.repeatCountDownTimer.start();
							
						} else {
							CustomToast.makeText(fragment.getActivity(), response.message, Toast.LENGTH_SHORT).show();
						}
					}
				} 
				break;
				
				case 20: {
					// registerInfo is overwritten even on failure, but the tag advances only on
					// code 0, so step three always works with a successful result and its token.
					fragment.registerInfo = (LoginResponse) event.data;
					
					if (null != fragment.registerInfo) {
						
						if (0 == fragment.registerInfo.code) {
							
							//手机号武局的对钩
							fragment.phoneLabel.setTextColor(fragment.getResources().getColor(R.color.color_register_schedule));
							//验证码布局对钩
							fragment.identifyLabel.setTextColor(fragment.getResources().getColor(R.color.color_register_schedule));
							//设置密码布局红点
							fragment.setPasswordLabel.setTextColor(fragment.getResources().getColor(R.color.color_global_red));
							
							//重新获取布局---------不显示
							fragment.repeatLayout.setVisibility(View.GONE);
							
							//设置密码输入框
							fragment.submitButton.setTag(fragment.registerInputType);
							fragment.submitButton.setText("注册并登录");
							
							//隐藏警告图标
							fragment.warnIcon.setVisibility(View.GONE);
							
							fragment.phoneInput.setInputHint("请设置密码");
							fragment.phoneInput.setText("");
							fragment.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
							
							fragment.protocolButton.setText("忘记密码可通过手机号找回");
							//忘记密码可通过手机号找回-----不可点击
							fragment.protocolButton.setEnabled(false);
							
						} else {
							CustomToast.makeText(fragment.getActivity(), fragment.registerInfo.message, Toast.LENGTH_SHORT).show();
						}
					}
				} 
				break;
				
				case 22: {
					
					// The countdown stops as soon as this reply arrives, whether it succeeded or
					// not.
					if (null != fragment.repeatCountDownTimer) {
						fragment.repeatCountDownTimer.cancel();
					}
					
					LoginResponse loginData = (LoginResponse) event.data;
					
					if (null != loginData) {
						
						if (0 == loginData.code) {
							
							// The account is saved the same way as in LoginFragment's login, and
							// then the login event is posted, so registering also logs the user
							// in.
							SqliteDao<TableUser> userAccountDao = new SqliteDao<TableUser>(fragment.getActivity(), fragment.getDatabaseHelper(), TableUser.class);
							
							userAccountDao.delete();
							userAccountDao.insert(new TableUser(loginData));
							fragment.cacheLogin(loginData);
							
							Intent intent = new Intent();
							
							intent.putExtra("uid", loginData.uid);
							intent.putExtra("sid", loginData.sid);
							
							
							HashMap<String, String> params = new HashMap<String, String>();
							
							params.put("RegTime", String.valueOf(System.currentTimeMillis()));
							
							params.put("UID", loginData.uid);

							// Result 3 is one of the two values on which LoginFragment closes
							// itself when its register or phone-login screen returns.
							fragment.getActivity().setResult(3, intent);
							EventBus.getInstance().post(new EventMessage("login_eventsource", 1, null));
							CustomToast.makeText(fragment.getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
							fragment.getActivity().onBackPressed();
						} else {
							// On failure the form stays on the password step, with the countdown
							// already stopped.
							CustomToast.makeText(fragment.getActivity(), "注册失败：" + loginData.message, Toast.LENGTH_SHORT).show();
						}
					}
				} 
				break;
			}
		}
	}
