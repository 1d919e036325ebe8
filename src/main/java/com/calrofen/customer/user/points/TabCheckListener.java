package com.calrofen.customer.user.points;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final PointsFragment owner;
	
	TabCheckListener(PointsFragment pointsFragment) {
		owner = pointsFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// While scrolling, the pager owns the selection. Otherwise the checked button's child
		// index becomes the page, with no animation.
		if(!owner.scrolling){
			for(int i=0; i<owner.tabGroup.getChildCount(); i++){
				if(owner.tabGroup.getChildAt(i).getId() == checkedId){
					owner.viewPager.setCurrentItem(i, false);
				}
			}
		}
	}
}
