/*
 * Hosts LotteryFragment in the base container, adding it only on a fresh start, and gives the
 * title bar a back icon and a title. No title bar listener is set in this class, and it has no
 * onAttachFragment.
 */
package com.calrofen.customer.pointsmall;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 抽奖Activity
 *
 */
public class LotteryActivity extends BaseActivity implements ResponseListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.base_container,
					new LotteryFragment()).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		this.titleBarView = titleBar;
		this.titleBarView.setBackIconVisibility(View.VISIBLE);	
		this.titleBarView.setTitle("积分抽奖");
	}
}
