/*
 * Ends the list's refresh animation when run, skipping it once the activity is gone or finishing,
 * or the fragment's list is null.
 */
package com.calrofen.customer.user.points;

class PullUpDone implements Runnable {
    final TaskRefreshListener listener;

    PullUpDone(TaskRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()
                && listener.fragment.listView != null) {
            listener.fragment.listView.onRefreshComplete();
        }
    }
}
