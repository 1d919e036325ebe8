/*
 * Switches the fragment's view pager to the page whose index matches the checked button's position
 * in the tab group, without animation, and only while the fragment's dragging flag is false.
 */
package com.calrofen.customer.index.article;

import android.widget.RadioGroup;

/**
 * 选项卡变化事件
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SpreadFragment tabFragment;

    TabCheckedListener(SpreadFragment tabfragment) {
        tabFragment = tabfragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!tabFragment.dragging) {
            int count = tabFragment.tabGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                // Matching is by view id, so the third child selects page 2.
                if (tabFragment.tabGroup.getChildAt(i).getId() == checkedId) {
                    tabFragment.viewPager.setCurrentItem(i, false);
                }
            }
        }
    }
}
