/*
 * Posted after a page reply. While the activity lives and the list exists, it clears loading and
 * ends the refresh indicator.
 */
package com.calrofen.customer.index.article;

class LoadDoneTask implements Runnable {
    final ArticleFragment owner;

    LoadDoneTask(ArticleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && owner.listView != null) {
            owner.loading = false;
            owner.listView.onRefreshComplete();
        }
    }
}
