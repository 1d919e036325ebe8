package com.calrofen.customer.pointsmall;

/**
 * 刷新完成任务
 * 完成刷新通知listview刷新完成
 *
 */
class RefreshCompleteTask implements Runnable {
    final PointsMallFragment fragment;
    RefreshCompleteTask(PointsMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This ends the pull-to-refresh animation only while the activity is alive. refreshing
        // is left unchanged here.
        if(fragment.getActivity()!=null && !fragment.getActivity().isFinishing()) {
            if(fragment.listView!=null) {
                fragment.listView.onRefreshComplete();
            }
        }
    }
}
