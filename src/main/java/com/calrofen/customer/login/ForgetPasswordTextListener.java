/*
 * Watches ForgetPasswordFragment's codeInput and enables submit once the text reaches 4
 * characters. It swaps the button background between a disabled look and the common submit
 * selector.
 */
package com.calrofen.customer.login;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomInputBar;

class ForgetPasswordTextListener implements CustomInputBar.OnTextChangeListener {
	
	final ForgetPasswordFragment owner;

    ForgetPasswordTextListener(ForgetPasswordFragment fragment) {
        owner = fragment;
    }

	@Override
	public boolean onTextChange(CustomInputBar inputBar, CharSequence text) {
        int length = text.length();
        if (length < 4) {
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
