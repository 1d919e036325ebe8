/*
 * Ends the pull indicator after a pull-up is refused because there is no more data or a load is
 * running. It runs only while the activity and list view still exist.
 */
package com.calrofen.customer.index.game;

class GameTabPullUpDoneTask implements Runnable {
    final GameTabRefreshListener pullListener;

    GameTabPullUpDoneTask(GameTabRefreshListener pullListener) {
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
