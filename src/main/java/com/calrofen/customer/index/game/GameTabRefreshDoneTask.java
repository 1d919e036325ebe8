/*
 * Ends the pull indicator after loadData finds no network. Unlike GameTabLoadDoneTask, it leaves
 * the loading flag unchanged.
 */
package com.calrofen.customer.index.game;

class GameTabRefreshDoneTask implements Runnable {
    final GameTabFragment fragment;

    GameTabRefreshDoneTask(GameTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
