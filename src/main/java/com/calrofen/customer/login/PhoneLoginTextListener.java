/*
 * Enables the phone-login submit button while the code input holds 6 or more characters and
 * disables it below that. It swaps the background between the disabled look and the common submit
 * selector.
 */
package com.calrofen.customer.login;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomInputBar;

class PhoneLoginTextListener implements CustomInputBar.OnTextChangeListener {
	
	final LoginByPhoneFragment owner;

    PhoneLoginTextListener(LoginByPhoneFragment owner) {
        this.owner = owner;
    }

	@Override
	public boolean onTextChange(CustomInputBar inputbar, CharSequence text) {
        int length = text.length();
        if (length < 6) {
            owner.submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
            owner.submitButton.setEnabled(false);
        } else {
            owner.submitButton.setBackgroundResource(R.drawable.selector_common_submit);
            owner.submitButton.setEnabled(true);
        }

        // Returns false for every change, whatever the length.
        return false;
	}
}
