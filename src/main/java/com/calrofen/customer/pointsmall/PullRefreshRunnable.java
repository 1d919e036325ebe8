/*
 * Stops the refresh indicator on the owner fragment's list view, skipping it when the Activity is
 * gone or finishing or the list is null.
 */
package com.calrofen.customer.pointsmall;

class PullRefreshRunnable implements Runnable {
	final PullRefreshListener owner;
	
	PullRefreshRunnable(PullRefreshListener refreshOwner) {
		owner = refreshOwner;
	}

	@Override
	public void run() {
		if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing() && owner.fragment.listView != null) {
			owner.fragment.listView.onRefreshComplete();
		}
	}
}
