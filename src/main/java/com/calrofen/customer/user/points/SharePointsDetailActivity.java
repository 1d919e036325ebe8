/*
 * Hosts ShareDetailFragment for a shared points item passed under EXTRA_ITEM_DATA, and gives the
 * title bar a back icon and its title.
 */
package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 
 * 分享积分详情页面
 *
 */
public class SharePointsDetailActivity extends BaseActivity{
	public static final String EXTRA_ITEM_DATA = "points_item_data";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ShareDetailFragment fragment = new ShareDetailFragment();
		FragmentManager fm = getSupportFragmentManager();
		// Replacing on every onCreate swaps any restored fragment for a new one. Allowing state
		// loss keeps the commit from being refused after state is saved.
		fm.beginTransaction().replace(R.id.base_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setBackIconVisibility(View.VISIBLE);
		titleBar.setTitle(getResources().getString(R.string.title_article_points));
	}
}
