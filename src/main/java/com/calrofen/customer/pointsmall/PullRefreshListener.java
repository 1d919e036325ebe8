/*
 * Handles the list's pull gestures through the fragment's shared paging flags: pull-down restarts
 * from page 1 and marks the next reply as a replacement, while pull-up requests the next page to
 * append.
 */
package com.calrofen.customer.pointsmall;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PointsMallFragment fragment;

    PullRefreshListener(PointsMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) {
            fragment.page = 1;
            fragment.noMoreData = false;
            fragment.loading = true;
            fragment.refreshing = true;
            fragment.loadGoods(fragment.sortField);
        } else {
            // A load is already running, so no request is started; PullRefreshRunnable is posted
            // on the fragment's handler instead.
            fragment.handler.postDelayed(new PullRefreshRunnable(this), 0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When nothing more is left or a request is running, no request is made; page is reset to
        // 1 and DelayedRefreshRunnable is posted.
        if (fragment.noMoreData || fragment.loading) {
            fragment.page = 1;
            fragment.handler.postDelayed(new DelayedRefreshRunnable(this), 0);
        } else {
            // Otherwise page advances, and because refreshing stays false the reply is appended.
            // Example: after page 2, this requests page 3.
            fragment.page += 1;
            fragment.loadGoods(fragment.sortField);
        }
    }
}
