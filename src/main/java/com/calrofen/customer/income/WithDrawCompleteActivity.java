/*
 * Screen that hosts WithdrawCompleteFragment in R.id.base_container on first creation and shows
 * the same withdraw title as WithDrawActivity, with a back icon.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class WithDrawCompleteActivity extends BaseActivity {
	
	/**
	 * Public extra keys with the same strings as IncomeActivity's, for intents that start this
	 * screen.
	 */
	public static final String EXTRA_ACCOUNT_NAME= "account_name";
	public static final String EXTRA_ACCOUNT_MONEY= "account_money";
	public static final String EXTRA_ACCOUNT= "account";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
			this.getSupportFragmentManager().
			beginTransaction().add(R.id.base_container, new WithdrawCompleteFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(this.getResources().getString(R.string.title_income_withdraw));
		
		titleBar.setBackIconVisibility(View.VISIBLE);
	}

}
