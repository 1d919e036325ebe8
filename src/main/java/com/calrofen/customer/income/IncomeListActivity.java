/*
 * Screen that hosts IncomeListFragment in R.id.base_container on first creation and titles itself
 * with the income detail string and a visible back icon; DetailClickListener opens it from the
 * income screen.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class IncomeListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
			this.getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.base_container, new IncomeListFragment())
					.commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(this.getResources().getString(R.string.title_income_detail));

		titleBar.setBackIconVisibility(View.VISIBLE);
	}

}
