/*
 * Ends the refresh indicator after loadData found no network, if the activity still lives. Unlike
 * LoadDoneTask, it leaves loading unchanged.
 */
package com.calrofen.customer.index.article;

class RefreshDoneTask implements Runnable {

    final ArticleFragment owner;

    RefreshDoneTask(ArticleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && owner.listView != null) {
            owner.listView.onRefreshComplete();
        }
    }
}
