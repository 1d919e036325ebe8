package com.calrofen.customer.user.points;

/**
 * Ends the pull animation after a response, with the same activity and list guard.
 */
class ListRefreshTask implements Runnable{
	final PointsListFragment owner;
	
	ListRefreshTask(PointsListFragment pointsListFragment) {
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
