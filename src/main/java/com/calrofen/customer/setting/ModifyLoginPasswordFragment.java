/*
 * Lets the user change the login password through three masked inputs. PasswordInputWatcher,
 * shared by all three fields, enables submit only when each field is long enough; onClick then
 * checks that the two new entries match and differ from the old one before calling PasswordApi,
 * whose reply goes to PasswordChangeCallback. The forget-password link opens
 * ForgetPasswordActivity instead.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.login.ForgetPasswordActivity;
import com.calrofen.manager.account.PasswordApi;

public class ModifyLoginPasswordFragment extends BaseFragment {
    /**
     * Package-private so that PasswordInputWatcher can read the inputs and toggle submitButton.
     */
    CustomInputBar originalPasswordInput;
    CustomInputBar newPasswordInput;
    CustomInputBar confirmPasswordInput;

    Button submitButton;
    /**
     * Built at construction and holding this fragment, so the callback can reach the fragment's
     * activity and database helper when the reply arrives.
     */
    ResponseListener passwordCallback = new PasswordChangeCallback(this);
    private TextView forgetPasswordView;

    private TextWatcher passwordWatcher = new PasswordInputWatcher(this);
    private boolean passwordChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_login_password, container, false);

        originalPasswordInput = (CustomInputBar) view.findViewById(R.id.modify_login_orignal);
        newPasswordInput = (CustomInputBar) view.findViewById(R.id.modify_login_new);
        confirmPasswordInput = (CustomInputBar) view.findViewById(R.id.modify_login_new_check);

        originalPasswordInput.setInputTextSize(15);
        originalPasswordInput.setInputHint("请输入原密码");
        // The text class combined with the password variation masks the typed characters.
        originalPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
        originalPasswordInput.setInputHeight(UiUtil.dipToPx(50.0f));

        newPasswordInput.setInputTextSize(15);
        newPasswordInput.setInputHint("新密码");
        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPasswordInput.setInputHeight(UiUtil.dipToPx(50.0f));

        confirmPasswordInput.setInputTextSize(15);
        confirmPasswordInput.setInputHint("请再次输入新密码");
        confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        confirmPasswordInput.setInputHeight(UiUtil.dipToPx(50.0f));

        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setText("确定");
        // Starts disabled because the watcher runs only on edits, so this state holds until the
        // first keystroke.
        submitButton.setEnabled(false);

        submitButton.setBackgroundResource(R.drawable.icon_modify_password_button_disable);

        // The fragment itself is the listener; onClick tells the submit button and the forget link
        // apart by view id.
        submitButton.setOnClickListener(this);

        forgetPasswordView = (TextView) view.findViewById(R.id.modify_pay_forget_password);
        forgetPasswordView.setOnClickListener(this);

        bindWatchers();
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.modify_pay_forget_password: {
                openActivity(getActivity(), ForgetPasswordActivity.class);
            }
            break;
            case R.id.submit: {
                // Values are read from each bar's inner edtInput, the same EditText that the
                // watcher observes.
                String original = originalPasswordInput.edtInput.getText().toString();
                String newPassword = newPasswordInput.edtInput.getText().toString();
                String confirmPassword = confirmPasswordInput.edtInput.getText().toString();
                // The match check runs before the difference check: new "abc123" with confirm
                // "abc124" reports a mismatch, while all three equal to "abc123" reports that the
                // new password equals the old one. Both comparisons are exact and case-sensitive.
                if (confirmPassword.equals(newPassword)) {
                    if (!newPassword.equals(original)) {
                        PasswordApi.getInstance().modifyPassword(getActivity(), passwordCallback,
                                original, newPassword);
                    } else {
                        CustomToast.makeText(getActivity(), "新密码不能与原密码相同",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getActivity(), "两次输入的新密码不匹配",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }

    }

    public void bindWatchers() {
        // One watcher instance serves all three fields, since its check reads every field no
        // matter which one changed.
        confirmPasswordInput.edtInput.addTextChangedListener(passwordWatcher);
        originalPasswordInput.edtInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.edtInput.addTextChangedListener(passwordWatcher);
        submitButton.setBackgroundResource(R.drawable.icon_modify_password_button_disable);
    }

}
