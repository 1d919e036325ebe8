/*
 * Ends the refresh indicator for a pull-up that was skipped for lack of data or because a load was
 * running, if the activity still lives.
 */
package com.calrofen.customer.index.article;

class PullUpDoneTask implements Runnable {
    final RefreshListener owner;

    PullUpDoneTask(RefreshListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if (owner.owner.getActivity() != null && !owner.owner.getActivity().isFinishing() && owner.owner.listView != null) {
            owner.owner.listView.onRefreshComplete();
        }
    }
}
