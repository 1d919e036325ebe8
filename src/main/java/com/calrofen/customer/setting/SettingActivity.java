package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * Shell screen hosting SettingFragment; the field is assigned only in onCreate of a new screen
 * (a restored screen keeps the restored fragment and nothing reads the field).
 */
public class SettingActivity extends BaseActivity {

	private SettingFragment settingFragment = null;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		if (state == null) {
			settingFragment = new SettingFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, settingFragment)
					.commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBarView) {
		// Back icon first, then the title text from resources.
		titleBarView.setBackIconVisibility(View.VISIBLE);
		titleBarView.setTitle(getResources().getString(R.string.title_setting));
	}
}
