/*
 * Clears the fragment's loading flag and ends the refresh animation, but only while the activity
 * is live and the list view exists; otherwise the flag is left untouched.
 */
package com.calrofen.customer.index.game;

class ResetRefreshRunnable implements Runnable {
	final GameListFragment owner;

    ResetRefreshRunnable(GameListFragment owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && owner.listView != null) {
            owner.loading = false;
            owner.listView.onRefreshComplete();
        }
	}
}
