/*
 * Turns pull gestures on the game tab into requests by setting the fragment's pageIndex and flags
 * before calling loadData. When a gesture cannot start a request, it posts a done task so the
 * indicator does not stay open.
 */
package com.calrofen.customer.index.game;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;

class GameTabRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GameTabFragment fragment;

    GameTabRefreshListener(GameTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pr) {
        if (!fragment.loading) { // 没正在加载
            fragment.pageIndex = 1;
            fragment.noMoreData = false;
            fragment.loading = true;
            // Makes the page-1 response replace the current rows instead of appending to them.
            fragment.reloadOnResult = true;
            fragment.loadData();
        } else {
            fragment.handler.postDelayed(new GameTabPullDownDoneTask(this), 0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pr) {
        if (fragment.noMoreData || fragment.loading) {
            fragment.pageIndex = 1;
            fragment.handler.postDelayed(new GameTabPullUpDoneTask(this), 0);
        } else {
            // With page 1 loaded, a pull-up requests page 2, which onEvent appends because
            // reloadOnResult is false.
            fragment.pageIndex++;
            fragment.loadData();
        }
    }

}
