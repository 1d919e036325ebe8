/*
 * Hosts ChangeNameFragment, adding it only on first creation so a recreated activity keeps the
 * restored one, and shows a title bar with a back icon and a save button.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 修改昵称
 *
 */
public class ChangeNameActivity extends BaseActivity {

	public static final String NAME_EXTRA = "intent_arg_name";
	public View saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ChangeNameFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle(this.getResources().getString(R.string.title_change_nick));

		// saveButton stays null until setupTitleBar runs; the field is public so code outside this
		// class can reach the bar's save button.
		saveButton =  bar.setSaveButtonShow();
	}
}
