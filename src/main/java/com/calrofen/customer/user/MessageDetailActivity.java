/*
 * Hosts MessageDetailFragment under a message-detail title with a back icon.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every creation replaces the container content with a new fragment and allows state loss,
		// instead of adding once on first creation.
		getSupportFragmentManager().beginTransaction().replace(R.id.base_container, new MessageDetailFragment()).commitAllowingStateLoss();
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle(this.getResources().getString(R.string.title_message_detail));
	}
}
