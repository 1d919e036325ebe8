package com.calrofen.customer.pointsmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 用户收货地址
 *
 */
public class AddAddressActivity extends BaseActivity implements ResponseListener{

	public static final String ADDRESS_DATA_KEY = "user_address_data";
	public static final String ADDRESS_ITEM_DATA_KEY = "user_address_item_data";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// commitAllowingStateLoss lets the commit go through even after state has been saved. The
		// cost is that the transaction can be lost on restore. A restored screen keeps the fragment
		// the system brings back, which onAttachFragment makes the title bar listener again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new AddAddressFragment()).commitAllowingStateLoss();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBarView = titleBar;
		titleBarView.setBackIconVisibility(View.VISIBLE);
		titleBarView.setTitle("收件人详情");
		titleBarView.setOnTitleBarListener(titleBarListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no progress dialog showing, back goes to the fragment as action 16 and is consumed.
		// With a dialog showing, the dialog is closed and false lets default back handling run
		// too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!BaseDialogHelper.isProgressShowing()) {
				if (titleBarListener != null) {
					titleBarListener.onBarClick(null, TitleBarView.TITLE_KEYCODE_BACK, "");
				}
				return true;
			} else {
				BaseDialogHelper.closeProgress();				
			}
		}
		return false;
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		// Every attached fragment is assumed to be an AddAddressFragment. Any other type throws
		// ClassCastException.
		titleBarListener = (AddAddressFragment)fragment;
		super.onAttachFragment(fragment);
	}
	
}
