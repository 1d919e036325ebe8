/*
 * Turns list pull gestures into income detail requests for the fragment's date. It keeps the
 * fragment's page and loadMode in step, so the response handler knows whether to replace or
 * append.
 */
package com.calrofen.customer.income;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.manager.IncomeManager;

class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	ArticleRefreshListener(IncomeArticleFragment fragment) {
		this.fragment = fragment;
	}

	final IncomeArticleFragment fragment;

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1, and the response then clears the list before adding.
		fragment.page = 1;
		fragment.loadMode = fragment.MODE_REFRESH;// 下拉刷新
		IncomeManager.getInstance().loadIncomeDetail(fragment, fragment.page, fragment.articleDate);

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (!fragment.noMoreData) {
			fragment.page++;
			fragment.loadMode = fragment.MODE_LOAD_MORE;// 加载更多
			IncomeManager.getInstance().loadIncomeDetail(fragment, fragment.page, fragment.articleDate);

		} else {

			// With no more data no request is sent, so the refresh indicator is ended here through
			// the fragment's main-looper handler.
			fragment.page = 1;

			fragment.refreshHandler.postDelayed(new RefreshCompleteTask(this),
					0);
		}
	}

}
