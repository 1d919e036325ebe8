/*
 * Screen that hosts WithdrawFragment in R.id.base_container on first creation and shows the
 * withdraw title with a back icon.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class WithDrawActivity extends BaseActivity {
	
	/**
	 * Public key for passing account data in the intent that starts this screen.
	 */
	public static final String EXTRA_ACCOUNT_DATA="account_data";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
		    this.getSupportFragmentManager().
		        beginTransaction().add(R.id.base_container, new WithdrawFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
	        titleBar.setTitle(
	                this.getResources().getString(R.string.title_income_withdraw));
	        
	        titleBar.setBackIconVisibility(View.VISIBLE);
	}

}
