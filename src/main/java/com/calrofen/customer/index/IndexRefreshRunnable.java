/*
 * Rebuilds the home tabs, refills the pager adapter with the fragment list and the given
 * CategoryList, and returns to the first page; initTabs runs before the adapter is refilled and
 * notified.
 */
package com.calrofen.customer.index;

import com.calrofen.cmn.model.CategoryList;

class IndexRefreshRunnable implements Runnable {
    private final CategoryList data;

    IndexRefreshRunnable(HomeFragment indexFragment, CategoryList data) {
        this.indexFragment = indexFragment;
        this.data = data;
    }

    final HomeFragment indexFragment;

    @Override
    public void run() {
        indexFragment.initTabs();
        indexFragment.pagerAdapter.setData(indexFragment.fragmentList, data);
        indexFragment.pagerAdapter.notifyDataSetChanged();
        indexFragment.viewPager.setCurrentItem(0);
    }
}
