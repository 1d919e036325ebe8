/*
 * Stops the list's refresh indicator when run 200 ms after a message list reply, and does nothing
 * once the fragment has no live activity or no list.
 */
package com.calrofen.customer.user;

/*package-local*/ class DelayedCompleteRunnable implements Runnable {
    DelayedCompleteRunnable(MessageFragment fragment) {
        this.fragment = fragment;
    }

    final MessageFragment fragment;

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && null != fragment.listView) {
            fragment.listView.onRefreshComplete();
        }
    }
}
