/*
 * Fragment whose view is a layout holding a WebView, which loads the URL kept as a string resource
 * on every onCreateView.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyratec.customer.R;
import com.calrofen.customer.base.BaseFragment;

/**
 * 收益指引：网页显示 income_guide_url
 */
public class IncomeGuideFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_income_guide, container, false);
		WebView webView = (WebView) view.findViewById(R.id.income_guide_web);
		// The page address lives in resources, so changing it needs no code change.
		webView.loadUrl(getResources().getString(R.string.income_guide_url));
		return view;
	}
}
