/*
 * Turns pull gestures into income requests by setting the fragment's page and requestMode before
 * each call. The fragment's onEvent later reads requestMode to decide between replacing and
 * appending rows.
 */
package com.calrofen.customer.income;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.manager.IncomeManager;

 class IncomeListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

  final IncomeListFragment fragment;
  
  IncomeListRefreshListener(IncomeListFragment fragment) { 
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.page = 1;
    // 1: 下拉刷新
    fragment.requestMode = fragment.modeRefresh;
    IncomeManager.getInstance().loadIncomeList(fragment, fragment.page);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    if (!fragment.noMoreData) {
      // After page 1 is shown, a pull-up asks for page 2, and so on.
      fragment.page++;
      // 2: 加载更多
      fragment.requestMode = fragment.modeLoadMore;
      IncomeManager.getInstance().loadIncomeList(fragment, fragment.page);
    } else {
      // No request goes out here, so the posted task is what ends the pull-up indicator.
      fragment.page = 1;
      fragment.refreshHandler.postDelayed(new IncomeListRefreshCompleteTask(this), 0);
    }
  }
  
}
