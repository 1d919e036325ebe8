/*
 * Enables BindPhoneFragment's submit button only while the watched input holds at least six
 * characters, and swaps its background to match. For example, five characters disable it with the
 * not-input background, and six enable it with the common submit selector.
 */
package com.calrofen.customer.user;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomInputBar;

class InputLengthListener implements CustomInputBar.OnTextChangeListener {
    
    private final BindPhoneFragment fragment;
    
    InputLengthListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTextChange(CustomInputBar view, CharSequence text) {
        if (text.length() < 6) {
            fragment.submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
            fragment.submitButton.setEnabled(false);
        } else {
            fragment.submitButton.setBackgroundResource(R.drawable.selector_common_submit);
            fragment.submitButton.setEnabled(true);
        }
        return false;
    }
}
