/*
 * Stops the pull-up indicator after MessageRefreshListener finds no more data. Because it runs
 * later from the handler, it acts only while the fragment has an activity that is not finishing
 * and has a list view.
 */
package com.calrofen.customer.user;

/*package-local*/ class PullUpCompleteRunnable implements Runnable {
    PullUpCompleteRunnable(MessageRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    final MessageRefreshListener refreshListener;

    @Override
    public void run() {
        if (refreshListener.fragment.getActivity() != null && !refreshListener.fragment.getActivity().isFinishing()
                && null != refreshListener.fragment.listView) {
            refreshListener.fragment.listView.onRefreshComplete();
        }
    }
}
