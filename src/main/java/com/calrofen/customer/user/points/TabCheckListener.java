/*
 * Turns a tab check in the points screen into a page change without animation, skipped while the
 * pager is being dragged.
 */
package com.calrofen.customer.user.points;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final PointsFragment owner;
	
	TabCheckListener(PointsFragment pointsFragment) {
		owner = pointsFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(!owner.scrolling){
			// Compares the checked id with each child's id to find the tab's index.
			for(int i=0; i<owner.tabGroup.getChildCount(); i++){
				if(owner.tabGroup.getChildAt(i).getId() == checkedId){
					owner.viewPager.setCurrentItem(i, false);
					// 无动画切页时 ViewPager 不回调 onPageScrolled，指示条在此跟上
					owner.pageChangeListener.onPageScrolled(i, 0, 0);
				}
			}
		}
	}
}
