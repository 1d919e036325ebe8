/*
 * Hosts AboutFragment in the base container and gives the title bar the about title with a visible
 * back icon.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// The fragment is added only on a fresh start; on recreation the fragment manager restores
		// it, so adding it again would create a duplicate.
		if (state == null) {
			AboutFragment aboutFragment = new AboutFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, aboutFragment)
					.commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBarView) {
		titleBarView.setTitle(getResources().getString(R.string.title_about));
		titleBarView.setBackIconVisibility(View.VISIBLE);
	}
}
