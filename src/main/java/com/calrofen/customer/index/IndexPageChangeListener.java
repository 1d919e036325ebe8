/*
 * Listens to the home ViewPager and mirrors its state onto the fragment's tab strip. It sets and
 * clears the shared dragging flag, checks the tab for the settling page, scrolls the tab bar and
 * moves the indicator while pages scroll, and enlarges the selected tab's text. Page i is read
 * from tabGroup child i*2, so positions are doubled whenever children are looked up. On versions
 * below Honeycomb, onPageSelected places the indicator with layout margins instead of translation.
 */
package com.calrofen.customer.index;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calrofen.customer.util.UiUtil;

/**
 * Keeps the tab strip in step with the pager. The dragging flag it sets is read by
 * IndexTabCheckListener, which ignores tab checks while it is true.
 */
class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
    IndexPageChangeListener(HomeFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    final HomeFragment indexFragment;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPageScrollStateChanged(int state) {
        // dragging is set when a user drag starts and is cleared only on IDLE or in
        // onPageSelected, which bounds the window in which tab checks are ignored.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 正在滑动
                indexFragment.dragging = true;
                break;
            // After a drag, dragging is still true, so this check is ignored by
            // IndexTabCheckListener.
            case ViewPager.SCROLL_STATE_SETTLING:
                // 滑动即将结束，同步选中的tab
                int currentItem = indexFragment.viewPager.getCurrentItem();
                // RadioGroup.check() matches by view id, so this selects the page's tab when tab
                // ids equal page positions.
                indexFragment.tabGroup.check(currentItem);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // 空闲状态
                indexFragment.dragging = false;
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {

            // Page position maps to child position*2, so this tests the tab for this page, not the
            // child at the same index.
            if (indexFragment.tabGroup.getChildAt(position * 2) == null) {
                // tabGroup的child还没准备好
                return;
            }

            // tabGroup 子控件数量
            int tabGroupChildCount = indexFragment.tabGroup.getChildCount();
            // 第一个tab的宽度
            int tabWidth = indexFragment.tabGroup.getChildAt(0).getWidth();

            // 必需做这一步判断
            if (tabWidth > 0) {
                // tab数量大于4时，需要重算间隔
                int left;
                // With more than 4 categories, each page step is the tab width plus 12dp, and the
                // position starts from the current tab's real left edge minus 6dp. Example:
                // tabWidth 100px, 12dp taken as 24px, offset 0.5 gives 62, and getLeft() is added
                // to that.
                if (indexFragment.app.getCategoryList().categories.size() > 4) {
                    // 文字移动长度
                    left = tabGroupChildCount > 0 ? (int) ((UiUtil.dipToPx(12) + tabWidth) * positionOffset) : 0;
                    left += indexFragment.tabGroup.getChildAt(position * 2).getLeft() - UiUtil.dipToPx(6);
                } else {
                    // With 4 or fewer tabs, the position is computed arithmetically. Every tab is
                    // assumed to have the first tab's width, with 60sp of text centred in it.
                    // Example: tabWidth 200, text 150px, position 1, offset 0.25 gives 50 + 200 +
                    // 25 = 275.
                    int textWidth = UiUtil.spToPx(indexFragment.getActivity(), 60);
                    // 文字移动长度
                    left = tabGroupChildCount > 0 ? (int) (tabWidth * positionOffset) : 0;
                    // 文字在tab中居中时两侧的间隔
                    int simpleTabBlank = (tabWidth - textWidth) / 2;
                    left = left + position * tabWidth + simpleTabBlank;
                }

                // 位置变化时才滚动
                if (left != indexFragment.tabScrollX) {
                    indexFragment.tabScrollX = left;
                    indexFragment.tabBarScroll.scrollTo(left, 0);
                }

                // The 6dp subtracted above is added back here. With many tabs, the indicator's
                // translation is the tab's left edge plus the drag offset, while the strip's
                // scroll is 6dp less.
                if (indexFragment.app.getCategoryList().categories.size() > 4) {
                    indexFragment.tabBar.setTranslationX(left + UiUtil.dipToPx(6));
                } else {
                    indexFragment.tabBar.setTranslationX(left);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPageSelected(int position) {
        // Clearing dragging here lets IndexTabCheckListener act again even before the pager
        // reaches IDLE.
        indexFragment.dragging = false;
        // setTranslationX needs Honeycomb, so older versions place the indicator with a left
        // margin. unitWidth + (position-1)*unitWidth equals position*unitWidth, e.g. 240 for page
        // 2 with 120px tabs.
        if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
            int width = indexFragment.tabGroup.getChildAt(0).getWidth();
            int unitWidth = indexFragment.tabGroup.getChildAt(0).getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (unitWidth + (position - 1) * unitWidth);
            indexFragment.tabBar.setLayoutParams(layoutParams);
        } else {
            // The selected tab's text becomes 15sp and the others 13sp. The loop runs over the
            // category count, so tabGroup must hold a RadioButton at every even index up to
            // 2*(count-1).
            int count = indexFragment.app.getCategoryList().categories.size();
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    ((RadioButton) indexFragment.tabGroup.getChildAt(i * 2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                } else {
                    ((RadioButton) indexFragment.tabGroup.getChildAt(i * 2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                }
            }
        }
    }
}
