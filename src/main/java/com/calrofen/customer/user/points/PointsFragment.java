/*
 * Shows the points screen: a three-tab ViewPager of PointsListFragment pages, a RadioGroup of
 * tabs, a sliding indicator bar and a total-points line. onCreateView binds the views, builds the
 * page fragments and wires the pager. PageChangeListener and TabCheckListener then keep tabs,
 * pager and bar in step through the shared viewPager, tabGroup, indicatorBar and scrolling fields.
 * The total arrives as an event with code 260 on "user_eventsource", posted by the list pages.
 */
package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PointsFragment extends BaseFragment implements EventListener{
	ViewPager viewPager;
	RadioGroup tabGroup;
	private final int tabCount = 3;
	View indicatorBar;
	private TextView totalText;
	
	private PointsPagerAdapter pagerAdapter;
	/**
	 * Set while the user drags the pager; TabCheckListener skips tab changes while it is true.
	 */
	boolean scrolling = false;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_points, null);
		bindViews(view);
		
		
		pagerAdapter = new PointsPagerAdapter(getFragmentManager());
		pagerAdapter.setFragments(fragments);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		
		// This registration is undone in onDestroy with the same source and code.
		EventBus.getInstance().register(this, "user_eventsource", 260);
		
		return view;
	}
	
	@Override
	public void onResume() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				UiUtil.spToPx(getActivity(), 32), UiUtil.dipToPx(2));
		// Centers the bar in the first third; with a 1080 px screen and a 96 px bar the margin is
		// (360 - 96) / 2 = 132 px.
		lp.leftMargin = (UiUtil.screenWidth/3 - UiUtil.spToPx(getActivity(), 32)) / 2;
		lp.gravity = Gravity.BOTTOM;
		indicatorBar.setLayoutParams(lp);
		super.onResume();
	}

	private void bindViews(View container){
		viewPager = (ViewPager)container.findViewById(R.id.id_points_viewPager);
		tabGroup = (RadioGroup)container.findViewById(R.id.id_points_tab_radiogroup);
		indicatorBar = container.findViewById(R.id.id_points_group_bar);
		totalText = (TextView)container.findViewById(R.id.id_points_total);
		
		// One list page per tab; PointsPagerAdapter later gives each its position as type id.
		for(int i=0; i<tabCount; i++){
			PointsListFragment fragment = new PointsListFragment();
			fragments.add(fragment);
		}
		
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this, "user_eventsource", 260);
		super.onDestroy();
	}

	@Override
	public void onEvent(EventMessage event) {
		if(event.eventCode == 260){
			String totalString = (String) event.data;
			SpannableString ss = new SpannableString("我的积分："+totalString);
			ForegroundColorSpan fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_common_red));
			// Only the value after the prefix is colored red: the span starts at the prefix's
			// length and ends at the string's end.
			ss.setSpan(fgSpan, "我的积分：".length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalText.setText(ss);
		}
	}
}
