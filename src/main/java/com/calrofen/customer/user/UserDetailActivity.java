/*
 * Hosts UserDetailFragment, adding it only on first creation so a recreated activity keeps the
 * restored one. The title is a fixed string rather than a resource.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class UserDetailActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new UserDetailFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle("个人信息");
	}
}
