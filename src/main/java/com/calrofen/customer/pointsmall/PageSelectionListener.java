package com.calrofen.customer.pointsmall;

import android.support.v4.view.ViewPager;

/**
 * 页面选择监听器。
 * ViewPager 翻页时选中对应的单选按钮，并记录当前页。
 */
class PageSelectionListener implements ViewPager.OnPageChangeListener {
    final PointsMallFragment fragment;
    PageSelectionListener(PointsMallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Radio button i of dotGroup must stand for page i. currentPosition is set after the check, so
     * the page and the button stay in step.
     */
    @Override
    public void onPageSelected(int position) {
        fragment.dotGroup.check(fragment.dotGroup.getChildAt(position).getId());
        fragment.currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
