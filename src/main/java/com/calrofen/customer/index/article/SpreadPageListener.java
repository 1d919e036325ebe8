/*
 * Keeps SpreadFragment's tab strip in step with its pager. It tracks dragging, checks the current
 * tab when a swipe settles, and moves the tabBar indicator by half a screen per page. On Honeycomb
 * and later the move is continuous via translationX; on older versions leftMargin jumps instead.
 */
package com.calrofen.customer.index.article;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.calrofen.customer.util.UiUtil;

class SpreadPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener{

	final SpreadFragment owner;


	SpreadPageListener(SpreadFragment fragment) {
		owner = fragment;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPageScrollStateChanged(int state) {
		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				owner.dragging = false;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				owner.dragging = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				int position = owner.viewPager.getCurrentItem();
				owner.tabGroup.check(position);
				break;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			int halfScreen = UiUtil.screenWidth / 2;
			// With a 1080 px screen, position 0 and offset 0.5 give 270 px, added on top of the
			// leftMargin set in onResume.
			owner.tabBar.setTranslationX(halfScreen * position + halfScreen * positionOffset);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPageSelected(int position) {
		owner.dragging = false;
		if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
			int width = UiUtil.spToPx(owner.getActivity(), 64);
			int marginLeft = (UiUtil.screenWidth / 2 - width) / 2;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.tabBar.getLayoutParams();
			// Below Honeycomb, page 1 on a 1080 px screen adds 540 px to the base margin.
			layoutParams.leftMargin = marginLeft + UiUtil.screenWidth / 2 * position;
			owner.tabBar.setLayoutParams(layoutParams);
		}
	}
}
