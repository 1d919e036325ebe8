/*
 * Enables the bind-phone submit button only once the code input holds at least four characters,
 * and switches its background to match.
 */
package com.calrofen.customer.user;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomInputBar;

class IdentifyCodeWatcher implements CustomInputBar.OnTextChangeListener {
    final ChangeBindPhoneFragment fragment;

    IdentifyCodeWatcher(ChangeBindPhoneFragment changebindphonefragment) {
        fragment = changebindphonefragment;
    }

    @Override
    public boolean onTextChange(CustomInputBar custominputbar, CharSequence charsequence) {
        // Example: "123" keeps the button disabled, while "1234" enables it.
        if(charsequence.length() <  4){
            fragment.submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
            fragment.submitButton.setEnabled(false);
        } else{
            fragment.submitButton.setBackgroundResource(R.drawable.selector_common_submit);
            fragment.submitButton.setEnabled(true);
        }
        return false;
    }
}
