/*
 * Keeps the tab row and the sliding indicator bar of PointsFragment in step with its ViewPager. It
 * also records in the fragment's scrolling flag whether a drag is in progress, so TabCheckListener
 * can ignore checks made meanwhile.
 */
package com.calrofen.customer.user.points;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.calrofen.customer.util.UiUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PointsFragment owner;
	PageChangeListener(PointsFragment pointsFragment) {
		owner = pointsFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			owner.scrolling = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			owner.scrolling = true;
			break;
		// Checking the radio button at the pager's current index moves the tab selection to follow
		// a swiped page.
		case ViewPager.SCROLL_STATE_SETTLING:
			int curTabIndex = owner.viewPager.getCurrentItem();
			owner.tabGroup.check(owner.tabGroup.getChildAt(curTabIndex).getId());
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			// Each of the three tabs gets a third of the screen; with a 1080 px screen, position 1
			// and offset 0.5 give 360 + 180 = 540 px.
			int divideWidth = UiUtil.screenWidth/3;
			owner.indicatorBar.setTranslationX(divideWidth * position + divideWidth * positionOffset);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPageSelected(int position) {
		owner.scrolling = false;
		// Below Honeycomb setTranslationX is not available, so the bar is moved by its left margin
		// instead, once a page is selected.
		if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {

			int barWidth = UiUtil.spToPx(owner.getActivity(), 64);
			int offset = (UiUtil.screenWidth/2 - barWidth) / 2;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = offset + (UiUtil.screenWidth / 2) * position;
			owner.indicatorBar.setLayoutParams(lp);
		}
	}

}
