/*
 * Hosts CollectionFragment, added only on first creation, under a title bar with a back icon and
 * an edit button.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class CollectionActivity extends BaseActivity {
	public TextView editButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new CollectionFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setTitle(this.getResources().getString(R.string.title_my_collection));
		bar.setBackIconVisibility(View.VISIBLE);
		// editButton stays null until setupTitleBar runs; it is public so code outside this class
		// can reach the bar's edit button.
		editButton = bar.setEditButtonShow();
	}
}
