/*
 * Pull listener whose decisions rest on TaskListFragment's loading, endOfList and page fields.
 * Pull-down restarts from FIRST_PAGE and clears endOfList, while pull-up moves page forward by
 * one. In both cases fragment.loadData makes the request.
 */
package com.calrofen.customer.user.points;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull handlers for the task list. The fragment's loading flag stops a pull from starting a second
 * request.
 */
class TaskRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TaskListFragment fragment;

    TaskRefreshListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) {
            // All four fields are set before loadData, so a pull that arrives during the request
            // sees loading as true.
            fragment.page = TaskListFragment.FIRST_PAGE;
            fragment.endOfList = false;
            fragment.loading = true;
            fragment.refreshing = true;
            fragment.loadData();
        } else {//如有正在刷新
            // A request is already running, so the pull indicator is only closed. This is posted
            // so it runs after the callback returns.
            fragment.handler.postDelayed(new PullDownDone(this), 0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When the list is at its end or still loading, the page is reset and no request is sent.
        if (fragment.endOfList || fragment.loading) {//已到末尾或正在加载
            fragment.page = TaskListFragment.FIRST_PAGE;
            fragment.handler.postDelayed(new PullUpDone(this), 0);
        } else {
            // Example: page 2 becomes 3 before loadData runs.
            fragment.page++;
            fragment.loadData();
        }
    }

}
