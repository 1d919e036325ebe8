package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 邀请好友
 *
 */
public class InviteFriendsActivity extends BaseActivity {

	/**
	 * Same string as ChangeNameActivity.NAME_EXTRA, so both constants address the same extra.
	 */
	public static final String NAME_EXTRA = "intent_arg_name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hosts InviteFriendsFragment; the title bar has only the back icon. A recreated activity
		// keeps the restored fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new InviteFriendsFragment()).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView bar) {
		bar.setBackIconVisibility(View.VISIBLE);
		bar.setTitle(this.getResources().getString(R.string.title_invite_friend));
	}
}
