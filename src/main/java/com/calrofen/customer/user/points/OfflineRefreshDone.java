/*
 * Runnable that ends TaskListFragment's pull refresh through onRefreshComplete. This returns the
 * pull container to idle with both hint bars hidden, so later pulls work again.
 */
package com.calrofen.customer.user.points;

/**
 * Closes the indicator after the no-network path. Does nothing if the activity is gone or listView
 * is null.
 */
class OfflineRefreshDone implements Runnable {
    final TaskListFragment fragment;

    OfflineRefreshDone(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
