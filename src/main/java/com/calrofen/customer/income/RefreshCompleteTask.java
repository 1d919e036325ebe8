/*
 * Ends the article list's refresh animation for ArticleRefreshListener when no load is sent. It
 * uses the same guard as ListRefreshDoneTask against a missing or finishing activity and a null
 * listView.
 */
package com.calrofen.customer.income;

class RefreshCompleteTask implements Runnable {

	RefreshCompleteTask(ArticleRefreshListener refreshListener) {
		this.listener = refreshListener;
	}

	final ArticleRefreshListener listener;

	public void run() {
		if (null != this.listener.fragment.getActivity() && !this.listener.fragment.getActivity().isFinishing()) {
			if (null != this.listener.fragment.listView)
				this.listener.fragment.listView.onRefreshComplete();
		}
	}
}
