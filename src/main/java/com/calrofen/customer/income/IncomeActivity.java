/*
 * Screen that hosts IncomeFragment in R.id.base_container on first creation and gives the title
 * bar the my-income title, a visible back icon and the income guide button. The account EXTRA keys
 * are public constants for building intents.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class IncomeActivity extends BaseActivity {
	
	public static final String EXTRA_ACCOUNT_NAME= "account_name";
	public static final String EXTRA_ACCOUNT_MONEY= "account_money";
	public static final String EXTRA_ACCOUNT= "account";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
			this.getSupportFragmentManager().
			beginTransaction().add(R.id.base_container, new IncomeFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(this.getResources().getString(R.string.title_my_income));
		
		titleBar.setBackIconVisibility(View.VISIBLE);
		titleBar.setIncomeGuideButtonShow();
	}

}
