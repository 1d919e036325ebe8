package com.calrofen.customer.index.game;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class GameTestListActivity extends BaseActivity implements
        ResponseListener {
    TitleBarView titleBar;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    GameListFragment fragment = new GameListFragment();
	    // commitAllowingStateLoss does not throw if state was already saved, but then the added
	    // fragment may be lost on restore. A restored activity keeps its restored fragment.
	    if (savedInstanceState == null)
	        getSupportFragmentManager().beginTransaction().add(R.id.base_container, fragment).commitAllowingStateLoss();
	}
    
	@Override
	public void setupTitleBar(TitleBarView tb) {
	    // The title bar is kept in the inherited field, then set to show a back icon and the page
	    // title.
	    titleBar = tb;
		titleBar.setBackIconVisibility(View.VISIBLE);
		titleBar.setTitle("手游开测");
	}

}
