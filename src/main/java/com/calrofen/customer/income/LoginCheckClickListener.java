/*
 * Click handler for the income top panel. Logged-in users go to SafetyVerifyActivity with the
 * summary's total as the withdraw maximum; others get a toast and LoginActivity.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calrofen.cmn.model.account.IncomeSummary;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.login.LoginActivity;

class LoginCheckClickListener implements View.OnClickListener {

	LoginCheckClickListener(IncomeFragment fragment, IncomeSummary value) {
		this.fragment = fragment;
		this.data = value;
	}

	final IncomeFragment fragment;
	private final IncomeSummary data;

	public void onClick(View v) {
		// Login is checked at click time, not when IncomeFragment built the listener, so a later
		// logout sends the user to login.
		if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {

			Intent intent = new Intent(fragment.getActivity(),
					SafetyVerifyActivity.class);
			// data is null when loading the income failed
			intent.putExtra(SafetyVerifyActivity.EXTRA_INCOME_WITHDRAW_MAX,
					this.data != null ? this.data.total : null);
			fragment.startActivity(intent);

		} else {

			CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(fragment.getActivity(),
					LoginActivity.class);
			fragment.getActivity().startActivity(intent);
		}

	}
}
