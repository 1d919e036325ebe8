/*
 * Run after each task-list response, it clears the fragment's loading flag and ends the refresh
 * animation; if the activity is gone or finishing, loading stays true.
 */
package com.calrofen.customer.user.points;

class ResetRefreshDone implements Runnable {
    final TaskListFragment fragment;

    ResetRefreshDone(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && fragment.listView != null) {
            fragment.loading = false;
            fragment.listView.onRefreshComplete();
        }
    }
}
