/*
 * Hosts the user's points screen. start launches it, onCreate places a PointsFragment in the base
 * container on first creation, and setupTitleBar gives the title bar its title and a back icon.
 */
package com.calrofen.customer.user.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 
 * 我的积分
 *
 */
public class PointsActivity extends BaseActivity{
	
	public static void start(Context context){
		Intent intent = new Intent(context, PointsActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is built on every call but only used when there is no saved state.
		PointsFragment fragment = new PointsFragment();
		// The first onCreate adds a PointsFragment into the container from the base layout; a
		// recreated activity keeps the restored one.
		if (savedInstanceState == null) {
			fm.beginTransaction().add(R.id.base_container, fragment).commit();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(getResources().getString(R.string.title_my_points));
		titleBar.setBackIconVisibility(View.VISIBLE);
	}
	
}
