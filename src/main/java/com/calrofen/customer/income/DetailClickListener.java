/*
 * Opens IncomeListActivity from the income screen when the detail view is tapped; initViews
 * attaches it to R.id.income_detail.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.view.View;

class DetailClickListener implements View.OnClickListener {

	DetailClickListener(IncomeFragment incomeFragment) {
		this.fragment = incomeFragment;
	}

	final IncomeFragment fragment;

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				IncomeListActivity.class);
		fragment.startActivity(intent);
	}
}
