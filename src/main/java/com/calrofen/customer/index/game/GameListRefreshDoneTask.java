/*
 * Ends the pull indicator of the game list, reaching the fragment through its refresh listener.
 * Because it runs after a post, it acts only while the activity exists and is not finishing and
 * the list view is set.
 */
package com.calrofen.customer.index.game;

class GameListRefreshDoneTask implements Runnable {
    final GameListRefreshListener refreshListener;

    GameListRefreshDoneTask(GameListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        if (refreshListener.fragment.getActivity() != null
                && !refreshListener.fragment.getActivity()
                .isFinishing()
                && refreshListener.fragment.listView != null) {
            refreshListener.fragment.listView.onRefreshComplete();
        }
    }
}
