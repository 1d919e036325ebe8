package com.calrofen.customer.user.points;

/**
 * Closes the indicator after the no-network path. Does nothing if the activity is gone or listView
 * is null.
 */
class FragmentRefreshDone implements Runnable {
    final TaskListFragment fragment;

    FragmentRefreshDone(TaskListFragment fragment) {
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
