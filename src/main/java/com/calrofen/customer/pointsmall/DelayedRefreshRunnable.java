/*
 * Ends the pull-to-refresh state on the owner's list, but only while the fragment's Activity
 * exists and is not finishing and the list view is set.
 */
package com.calrofen.customer.pointsmall;

class DelayedRefreshRunnable implements Runnable {
	final PullRefreshListener owner;
	
	DelayedRefreshRunnable(PullRefreshListener refreshOwner) {
		owner = refreshOwner;
	}

	@Override
	public void run() {
		if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing() && owner.fragment.listView != null) {
			owner.fragment.listView.onRefreshComplete();
		}
	}
	
}
