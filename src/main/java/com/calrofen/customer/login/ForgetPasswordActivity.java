/*
 * Hosts the forgot-password fragment and builds its title bar, taking the title from an optional
 * intent extra.
 */
package com.calrofen.customer.login;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {
	/**
	 * Callers may put a custom title under this key; a missing or empty value falls back to the
	 * default string resource.
	 */
	public static final String EXTRA_TITLE = "INTENT_TAG_FORGET_TITLE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hosts a single ForgetPasswordFragment in the base container; a restored screen keeps its own.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.base_container, new ForgetPasswordFragment())
			.commit();
		}

	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
	    String title;
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    title = extras.getString(EXTRA_TITLE);
        } else {
		    // Without extras the title is empty, which the check below treats like a null extra,
		    // so both cases show R.string.title_forgot_pwd.
		    title = "";
        }
		if (title != null && title.length() > 0) {
		    titleBar.setTitle(title);
        } else {
            titleBar.setTitle(getResources().getString(R.string.title_forgot_pwd));
        }

		titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
