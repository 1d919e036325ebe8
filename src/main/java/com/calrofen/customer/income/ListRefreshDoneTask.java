/*
 * Ends the article list's pull-to-refresh animation, skipping the call when the fragment has no
 * activity, the activity is finishing, or listView is null.
 */
package com.calrofen.customer.income;

class ListRefreshDoneTask implements Runnable {

	ListRefreshDoneTask(IncomeArticleFragment articleFragment) {
		this.fragment = articleFragment;
	}

	final IncomeArticleFragment fragment;

	public void run() {
		if (null != this.fragment.getActivity()
				&& !this.fragment.getActivity().isFinishing()) {
			if (null != this.fragment.listView)
				this.fragment.listView.onRefreshComplete();
		}
	}
}
