/*
 * Posted work that ends the list's pull-to-refresh indicator on the collection fragment.
 */
package com.calrofen.customer.user;

class CollectionRefreshCompleteRunnable implements Runnable {
    final CollectionFragment fragment;

    CollectionRefreshCompleteRunnable(CollectionFragment collectionFragment) {
        fragment = collectionFragment;
    }

    public void run() {
        // The call is skipped once the activity is gone or finishing, or when the list view is
        // null.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
