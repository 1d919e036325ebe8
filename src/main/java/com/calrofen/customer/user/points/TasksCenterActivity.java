package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 
 * 我的任务
 *
 */
public class TasksCenterActivity extends BaseActivity implements ResponseListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TaskListFragment fragment = new TaskListFragment();
		FragmentManager fm = getSupportFragmentManager();
		// Commits allowing state loss, so the transaction is not refused once the activity state
		// has been saved. A recreated activity keeps the restored fragment.
		if (savedInstanceState == null) {
			fm.beginTransaction().add(R.id.base_container, fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		// Keeps the bar in the inherited field for later use.
		this.titleBarView = titleBar;
		titleBar.setBackIconVisibility(View.VISIBLE);
		titleBar.setTitle("我的任务");
	}
	
}
