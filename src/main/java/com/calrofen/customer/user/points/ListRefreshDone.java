/*
 * Runnable that ends the pull state of PointsListFragment's list through onRefreshComplete, which
 * hides both hint bars and lets new pulls start.
 */
package com.calrofen.customer.user.points;

/**
 * Ends the pull animation after a response, with the same activity and list guard.
 */
class ListRefreshDone implements Runnable{
	final PointsListFragment owner;
	
	ListRefreshDone(PointsListFragment pointsListFragment) {
		owner = pointsListFragment;
	}
	@Override
	public void run() {
		if(owner.getActivity() != null &&
				!owner.getActivity().isFinishing() &&
				owner.listView != null){
			owner.listView.onRefreshComplete();
		}
	}
}
