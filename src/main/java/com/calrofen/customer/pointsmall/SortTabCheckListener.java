package com.calrofen.customer.pointsmall;

import android.widget.RadioGroup;

class SortTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PointsMallFragment owner;
	
	SortTabCheckListener(PointsMallFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int btnId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == btnId) {
				radioGroup.check(btnId);
				owner.page = 1;
				owner.noMoreData = false;
				owner.refreshing = true;
				owner.loading = true;
				String sortKey = "addTime";
				// The tab position, not the button id, picks the sort key: 0 is addTime, 1 is
				// point, and any later tab is left. Paging is reset to page 1 before loadGoods.
				if(i == 0){
					sortKey = "addTime";
				}else if(i == 1){
					sortKey = "point";
				}else {
					sortKey = "left";
				}
				owner.sortField = sortKey;
				owner.loadGoods(sortKey);
			}
			
		}
	}
}
