/*
 * Hosts ChangeBirthdayFragment, adding it only on first creation so a recreated activity keeps the
 * restored one. The title bar has the change-birthday title, a back icon and a save button.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ChangeBirthdayActivity extends BaseActivity {

	public static String BIRTHDAY_INFO_EXTRA = "birthday_info";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ChangeBirthdayFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle(this.getResources().getString(R.string.title_change_birthday));
		// The save button view that setSaveButtonShow returns is not kept here, unlike in
		// ChangeNameActivity.
		bar.setSaveButtonShow();
	}
}
