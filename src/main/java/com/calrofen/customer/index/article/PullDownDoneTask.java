/*
 * Ends the refresh indicator for a pull-down that was skipped because a load was running, if the
 * activity still lives and the list exists.
 */
package com.calrofen.customer.index.article;

class PullDownDoneTask implements Runnable {
    final RefreshListener owner;

    PullDownDoneTask(RefreshListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if (owner.owner.getActivity() != null && !owner.owner.getActivity().isFinishing() && owner.owner.listView != null) {
            owner.owner.listView.onRefreshComplete();
        }
    }
}
