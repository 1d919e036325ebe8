/*
 * Ends the pull-to-refresh animation of the listener's owning list fragment. It does so only while
 * that fragment's activity exists and is not finishing, and its list view is set.
 */
package com.calrofen.customer.user.points;

class RefreshCompleteTask implements  Runnable{
	final PointsRefreshListener listener;
	
	RefreshCompleteTask(PointsRefreshListener refreshListener){
		listener = refreshListener;
	}
	
	@Override
	public void run() {
		if(listener.owner.getActivity() != null &&
				!listener.owner.getActivity().isFinishing() &&
				listener.owner.listView != null){
			listener.owner.listView.onRefreshComplete();
		}
	}
}
