/*
 * Ends the pull-to-refresh indicator on the favourites list once posted. It skips this when the
 * activity is gone or finishing, or when the list view is missing.
 */
package com.calrofen.customer.user;

class RefreshCompleteRunnable implements Runnable {
    final CollectionRefreshListener listener;

    RefreshCompleteRunnable(CollectionRefreshListener collectionrefreshlistener) {
        listener = collectionrefreshlistener;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing() && listener.fragment.listView != null){
            listener.fragment.listView.onRefreshComplete();
        }
    }
}
