/*
 * Screen hosting ChooseCityFragment in the shell's base_container, added only on first creation so
 * a restore does not add a second copy, with a city-change title and a back icon.
 */
package com.calrofen.customer.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;

public class ChooseCityActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager manager = getSupportFragmentManager();

		if (savedInstanceState == null) {
			manager.beginTransaction()
	            .add(R.id.base_container, new ChooseCityFragment())
	            .commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle( getResources().getString(R.string.title_change_city));
		titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
