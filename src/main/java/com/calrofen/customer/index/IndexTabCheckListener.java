/*
 * Turns a tab check into an unanimated page switch, unless the pager is being dragged.
 */
package com.calrofen.customer.index;

import android.widget.RadioGroup;

class IndexTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    IndexTabCheckListener(HomeFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    final HomeFragment indexFragment;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (indexFragment.dragging) {
            return;
        }
        // Children are matched by id. Tabs sit at even indexes, so child index i maps to page i/2;
        // for example, child 4 selects page 2.
        for (int i = 0; i < indexFragment.tabGroup.getChildCount(); i++) {
            if (indexFragment.tabGroup.getChildAt(i).getId() == checkedId) {
                indexFragment.viewPager.setCurrentItem(i / 2, false);
            }
        }
    }
}
