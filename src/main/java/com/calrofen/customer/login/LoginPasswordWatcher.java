/*
 * Keeps the login submit button in step with the password length. Under 6 characters it is
 * disabled with the inactive background; at 6 or more it is enabled, so 5 characters keep it off
 * and 6 turn it on.
 */
package com.calrofen.customer.login;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomInputBar;

class LoginPasswordWatcher implements CustomInputBar.OnTextChangeListener {
		final LoginFragment fragment;

		LoginPasswordWatcher(LoginFragment loginFragment) {
			this.fragment = loginFragment;
		}

		@Override
		public boolean onTextChange(CustomInputBar inputBar, CharSequence textCs) {
			if (textCs.length() < 6) {
				fragment.submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
				fragment.submitButton.setEnabled(false);
			} else {
				fragment.submitButton.setBackgroundResource(R.drawable.selector_common_submit);
				fragment.submitButton.setEnabled(true);
			}
			return false;
		}
	}
