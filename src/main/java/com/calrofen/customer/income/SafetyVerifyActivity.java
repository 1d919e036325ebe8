/*
 * Screen that hosts SafetyVerifyFragment in R.id.base_container on first creation and shows the
 * safety-verify title with a back icon.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class SafetyVerifyActivity extends BaseActivity {
	
	/**
	 * Intent key under which LoginCheckClickListener passes the income total, or null when loading
	 * failed.
	 */
	public static final String EXTRA_INCOME_WITHDRAW_MAX="income_withdraw_max";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
		   this.getSupportFragmentManager().
	        beginTransaction().add(R.id.base_container, new SafetyVerifyFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(
                this.getResources().getString(R.string.title_safety_verify));
        titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
