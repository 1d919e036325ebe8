/*
 * Finishes a GameTabFragment load after a response: it lowers loading and ends the pull indicator.
 * It does both only while the activity is alive and the list view is set.
 */
package com.calrofen.customer.index.game;

class GameTabLoadDoneTask implements Runnable {
    final GameTabFragment fragment;

    GameTabLoadDoneTask(GameTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && fragment.listView != null) {
            fragment.loading = false;
            fragment.listView.onRefreshComplete();
        }
    }
}
