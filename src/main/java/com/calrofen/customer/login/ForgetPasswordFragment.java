/*
 * Runs a two-stage password reset on one set of views. In the first stage an SMS code is sent to
 * an 11-character phone number, and the code is then checked through AccountManager. The 4194
 * reply stores the reset user and token, turns both inputs into password fields and swaps the
 * submit button's tag. In the second stage the matching new password is sent with that user and
 * token, and success posts BackPressRunnable to leave. A 60-second CountDownTimer, driven by
 * ValidateCodeCountdownListener, keeps the get-code button locked between requests.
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
import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.CountDownTimer;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.AccountManager;

/**
 * 忘记密码
 */
public class ForgetPasswordFragment extends BaseFragment {

    /**
     * These labels sit above the two inputs and are recoloured when the screen enters the reset
     * stage.
     */
    TextView phoneLabel;
    TextView identifyLabel;
    Button getCodeButton;
    /**
     * Both inputs are reused in the reset stage: phoneInput takes the new password and codeInput
     * takes the repeated one.
     */
    CustomInputBar codeInput;
    CustomInputBar phoneInput;
    Button submitButton;

    /**
     * Created on each get-code click and null until then, which is why onDestroy checks it;
     * ValidateCodeCountdownListener also reaches it through this field.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Filled from the SessionInfo of a successful code check and passed to resetPassword; both
     * stay null until then.
     */
    private String resetUser;
    private String resetToken;

    /**
     * These two objects mark the submit button's stage. onClick compares them with == against the
     * stored tag, so the button must be given these same field objects.
     */
    private Object submitTagNormal = 1;
    private Object submitTagReset = 2;

    /**
     * In both stages this listener enables submit only while codeInput holds at least 4
     * characters.
     */
    private CustomInputBar.OnTextChangeListener textChangeListener = new ForgetPasswordTextListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forget_password, container, false);
        bindViews(v);
        return v;
    }

    public void bindViews(View v) {
        getActivity().getIntent().getExtras();

        phoneLabel = (TextView) v.findViewById(R.id.forget_input_phone);
        identifyLabel = (TextView) v.findViewById(R.id.forget_input_identify);

        codeInput = (CustomInputBar) v.findViewById(R.id.forget_password_validatecode);
        // Each input is 50dp high, converted to pixels for the current screen density.
        codeInput.setInputHeight(UiUtil.dipToPx(50.0F));
        codeInput.setInputHint("请输入您收到的短信验证码");

        phoneInput = (CustomInputBar) v.findViewById(R.id.forget_password_phonenumber);
        phoneInput.setInputHeight(UiUtil.dipToPx(50.0F));
        phoneInput.setInputHint("请输入手机号");
        phoneInput.setNoNeedClearBtn();

        phoneInput.requestFocus();

        getCodeButton = (Button) v.findViewById(R.id.forget_password_get_validate_code);


        submitButton = (Button) v.findViewById(R.id.submit);
        // Starts in the code-check stage; onEvent switches the tag after a valid check.
        submitButton.setTag(submitTagNormal);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Stays disabled until the text listener sees 4 or more characters in codeInput.
        submitButton.setEnabled(false);

        codeInput.setOnTextChangeListener(textChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_get_validate_code:
                /**
                 * 获取验证码
                 */
                if (phoneInput.getText() == null || phoneInput.getText().length() != 11) {
                    // The get-code path needs exactly 11 characters; a 10-character entry, for
                    // example, stops here without starting the timer or sending a request.
                    CustomToast.makeText(getActivity(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String phone_num = phoneInput.getText().toString();
                // The button is greyed out and disabled before the request goes out, so repeated
                // taps cannot send another request. Either the countdown finishing or a failed
                // reply unlocks it.
                getCodeButton.setBackgroundResource(R.drawable.ic_register_get_identify_invalid);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_register_protocol));
                getCodeButton.setEnabled(false);
                // 60,000 ms in total with a 1,000 ms tick, so the button counts down from about 60
                // seconds.
                countDownTimer = new CountDownTimer(60 * 1000, 1000, new ValidateCodeCountdownListener(this));
                countDownTimer.start();
                AccountManager.getInstance().requestForgetCode(this, phone_num);
                break;
            case R.id.submit:
                // The tag decides the stage: the normal tag checks the code, and any other tag
                // resets the password.
                if (submitButton.getTag() == submitTagNormal) {
                    if (codeInput.getText() == null || codeInput.getText().length() < 4) {
                        CustomToast.makeText(getActivity(), "请完整的输入验证码！", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    String identify_code = codeInput.getText().toString();
                    // This stage accepts a phone number of 9 or more characters, fewer than the 11
                    // required to request a code.
                    if (phoneInput.getText() == null || phoneInput.getText().length() < 9) {
                        CustomToast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String phoneNumber = phoneInput.getText().toString();
                    // The reply comes back to onEvent as request type 4194.
                    AccountManager.getInstance().checkForgetCode(this, phoneNumber, identify_code);
                } else {
                    if (codeInput.getText() == null || codeInput.getText().length() < 4) {
                        CustomToast.makeText(getActivity(), "请完整的输入验证码！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (phoneInput.getText() == null || phoneInput.getText().length() < 4) {
                        CustomToast.makeText(getActivity(), "请完整的输入验证码！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // new_pw comes from codeInput and new_pw2 from phoneInput; only equal entries
                    // are sent.
                    String new_pw = codeInput.getText().toString();
                    String new_pw2 = phoneInput.getText().toString();
                    if (new_pw != null && new_pw.equals(new_pw2)) {
                        // Uses the user and token stored by the 4194 reply; the result comes back
                        // as request type 4195.
                        AccountManager.getInstance().resetPassword(this, resetUser, resetToken, new_pw);
                    } else {
                        CustomToast.makeText(getActivity(), "两次输入的密码不一致, 请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        // The base class handles every event before this switch.
        super.onEvent(event);
        switch (event.requestType) {
            case 4193: {//发送验证码
                ApiResponse response = (ApiResponse) event.data;
                // Both a null payload and a non-zero code undo the get-code lock: the button is
                // restored and the countdown cancelled. A zero code leaves the countdown running.
                if (response == null) {
                    CustomToast.makeText(getActivity(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    getCodeButton.setBackgroundResource(R.drawable.selector_register_get_identify);
                    getCodeButton.setTextColor(getResources().getColorStateList(R.drawable.selector_get_identify_code));
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                    countDownTimer.cancel();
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
            case 4194: {//验证验证码
                // On success the session key becomes the reset token and the uid becomes the reset
                // user.
                if (event.code == 0) {//成功
                    SessionInfo info = (SessionInfo) event.data;
                    resetToken = info.key;
                    resetUser = info.uid;
                }
                // The stored token, not event.code, decides what happens next. With no token
                // stored the code is reported wrong and the screen stays in the first stage.
                if (resetToken == null || resetToken.length() < 1) {
                    CustomToast.makeText(getActivity(), "当前手机验证码错误", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Switches to the reset stage: the labels are recoloured, both inputs become
                    // cleared password fields, get-code is hidden and the submit tag changes, so
                    // the next click resets the password.
                    phoneLabel.setTextColor(getResources().getColor(R.color.color_old_tab));
                    identifyLabel.setTextColor(getResources().getColor(R.color.color_global_red));
                    phoneInput.setInputHint("请输入新密码");
                    phoneInput.edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    codeInput.setInputHint("请再次输入新密码");
                    codeInput.edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    codeInput.setText("");
                    phoneInput.setText("");
                    getCodeButton.setVisibility(View.GONE);
                    submitButton.setTag(submitTagReset);
                    phoneInput.requestFocus();
                    submitButton.setText("提交");
                }
                break;
            }
            case 4195: {//重置密码
                if (event.code == 0) {//成功
                    CustomToast.makeText(getActivity(), "修改密码成功！", Toast.LENGTH_SHORT).show();
                    // The 200 ms delay lets the success toast appear before going back;
                    // BackPressRunnable skips the back press if the activity is gone.
                    mainHandler.postDelayed(new BackPressRunnable(this), 200);
                } else {
                    // On failure the server message is shown when a payload exists, otherwise a
                    // generic failure text.
                    ApiResponse response = (ApiResponse) event.data;
                    if (response == null) {
                        CustomToast.makeText(getActivity(), "修改密码失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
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
        // The timer exists only after a get-code click; cancelling it stops ticks from touching
        // the button after the fragment is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
