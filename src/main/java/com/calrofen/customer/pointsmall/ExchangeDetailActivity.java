/*
 * Hosts ExchangeDetailFragment in the base container, adding it only on a fresh start. The title
 * bar gets a back icon, a title and the exchange-history entry. Title bar clicks go to
 * titleBarListener, which onAttachFragment sets to the attached fragment.
 */
package com.calrofen.customer.pointsmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 兑换详情Activity
 *
 */
public class ExchangeDetailActivity extends BaseActivity implements ResponseListener {
	public static final String EXCHANGE_ID_KEY = "exchange_id";
	public TitleBarView titleBar;
	public WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen keeps the fragment the system brings back, which onAttachFragment makes
		// the title bar listener again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new ExchangeDetailFragment()).commitAllowingStateLoss();
		}
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		this.titleBar = titleBar;
		this.titleBar.setBackIconVisibility(View.VISIBLE);
		this.titleBar.setTitle("兑换详情");	
		this.titleBar.setExchangeHistoryShow();
		this.titleBar.setOnTitleBarListener(titleBarListener);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		// The cast throws for a fragment of any other type. The exception is swallowed,
		// titleBarListener keeps its previous value, and super still runs.
		try {
			titleBarListener = (ExchangeDetailFragment)fragment;
		} catch (Exception e) {
			
		}
		super.onAttachFragment(fragment);
	}
}
