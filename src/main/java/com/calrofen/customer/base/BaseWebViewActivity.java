/*
 * Hosts WebViewFragment in the shell's base_container and adds it only on first creation, so a
 * restore reuses the restored fragment instead of stacking a second one. The title comes from the
 * EXTRA_TITLE string in the launch intent.
 */
package com.calrofen.customer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;

public class BaseWebViewActivity extends BaseActivity {
	public static final String EXTRA_TITLE = "intent_title";
	public static final String EXTRA_URL = "intent_url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager manager = getSupportFragmentManager();

		if (savedInstanceState == null) {
			manager.beginTransaction()
	            .add(R.id.base_container, new WebViewFragment())
	            .commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		Intent intent = getIntent();
		// The fixed title is used only when there is no intent; an intent without the extra gives
		// a null title.
		titleBar.setTitle(intent != null ? intent.getStringExtra(EXTRA_TITLE)
			    : "规则");
		titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
