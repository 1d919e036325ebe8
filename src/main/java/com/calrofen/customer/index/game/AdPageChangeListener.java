/*
 * Keeps the banner indicator dots and the fragment's current banner index in step with the page
 * the ad pager settles on. Scroll and scroll-state callbacks are left empty.
 */
package com.calrofen.customer.index.game;

import android.support.v4.view.ViewPager;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    final GameTabFragment fragment;

    AdPageChangeListener(GameTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.adDotGroup.check(fragment.adDotGroup.getChildAt(position).getId());
        // Stored so the next auto-scroll tick advances from the page the user swiped to, not from
        // the old index.
        fragment.currentAdIndex = position;
    }

}
