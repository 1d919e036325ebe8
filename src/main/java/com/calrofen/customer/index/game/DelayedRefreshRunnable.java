/*
 * Ends the game list's pull-to-refresh animation when run. It reaches the list view through the
 * listener's fragment, and does nothing once the activity is gone or finishing, or the list view
 * is null.
 */
package com.calrofen.customer.index.game;

class DelayedRefreshRunnable implements Runnable {
	
	final GameListRefreshListener owner;

    DelayedRefreshRunnable(GameListRefreshListener owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
        if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing() && owner.fragment.listView != null) {
            owner.fragment.listView.onRefreshComplete();
        }
	}
}
