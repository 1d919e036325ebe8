/*
 * Ends the pull indicator after a pull-down is refused because a load is running. It first checks
 * the activity and list view, since it runs from a post.
 */
package com.calrofen.customer.index.game;

class GameTabPullDownDoneTask implements Runnable {
    final GameTabRefreshListener pullListener;

    GameTabPullDownDoneTask(GameTabRefreshListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public void run() {
        if (pullListener.fragment.getActivity() != null
                && !pullListener.fragment.getActivity().isFinishing()
                && pullListener.fragment.listView != null) {
            pullListener.fragment.listView.onRefreshComplete();
        }
    }
}
