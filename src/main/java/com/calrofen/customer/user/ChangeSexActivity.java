/*
 * Hosts ChangeSexFragment, adding it only on first creation so a recreated activity keeps the
 * restored fragment. The title bar has the change-sex title and a back icon but no save button.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ChangeSexActivity extends BaseActivity {

	public static final String IS_GIRL_EXTRA = "INTENT_FLAG_IS_GIRL";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ChangeSexFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle(this.getResources().getString(R.string.title_change_sex));
	}
}
