/*
 * Turns pull gestures into ArticleFragment loads by editing its paging flags directly. Pull-down
 * restarts at page 1 with refreshing set, so the reply replaces the rows; pull-up requests the
 * next page.
 */
package com.calrofen.customer.index.article;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ArticleFragment owner;

    RefreshListener(ArticleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (!owner.loading) {
            owner.page = 1;
            owner.noMoreData = false;
            owner.loading = true;
            owner.refreshing = true;
            owner.loadData();
        } else {
            owner.handler.postDelayed(new PullDownDoneTask(this), 0);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // A pull-up while loading or after an empty page loads nothing and resets page to 1.
        // Otherwise page 2 becomes 3 before loadData runs.
        if (owner.noMoreData || owner.loading) {
            owner.page = 1;
            owner.handler.postDelayed(new PullUpDoneTask(this), 0);
        } else {
            owner.page++;
            owner.loadData();
        }
    }
}
