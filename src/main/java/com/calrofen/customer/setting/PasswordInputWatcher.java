/*
 * Keeps the password screen's submit button in step with the three inputs, recomputing its state
 * after every edit to any field.
 */
package com.calrofen.customer.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyratec.customer.R;

class PasswordInputWatcher implements TextWatcher {
    final ModifyLoginPasswordFragment modifyFragment;

    PasswordInputWatcher(ModifyLoginPasswordFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // All three fields are read on each call instead of s, because the watcher is shared and s
        // holds only the field just edited.
        String originalString = modifyFragment.originalPasswordInput.edtInput.getText().toString();
        String newString = modifyFragment.newPasswordInput.edtInput.getText().toString();
        String confirmString = modifyFragment.confirmPasswordInput.edtInput.getText().toString();

        // Submit is enabled only once all three fields hold at least 6 characters
        if (originalString == null || originalString.length() < 6 || newString == null
                || newString.length() < 6 || confirmString == null || confirmString.length() < 6) {
            // For example, old "secret1", new "newpw12" and confirm "newpw" (5 characters) land
            // here, so submit stays disabled; whether the entries match or differ is checked only
            // on click.
            modifyFragment.submitButton
                    .setBackgroundResource(R.drawable.icon_modify_password_button_disable);
            modifyFragment.submitButton.setEnabled(false);

        } else {

            modifyFragment.submitButton.setBackgroundResource(R.drawable.selector_common_submit);
            modifyFragment.submitButton.setEnabled(true);
        }
    }

}
