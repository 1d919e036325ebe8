/*
 * Ends the game list's refresh animation when run, and does nothing if the fragment has no live
 * activity or its list view is null.
 */
package com.calrofen.customer.index.game;

class RefreshCompleteRunnable implements Runnable {
	final GameListFragment owner;

    RefreshCompleteRunnable(GameListFragment owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && owner.listView != null) {
            owner.listView.onRefreshComplete();
        }
	}
}
