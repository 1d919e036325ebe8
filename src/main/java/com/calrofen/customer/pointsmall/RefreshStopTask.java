package com.calrofen.customer.pointsmall;

/**
 * 刷新停止任务
 * 停止列表的刷新旋转状态
 *
 */
class RefreshStopTask implements Runnable {
    final PointsMallFragment fragment;
    RefreshStopTask(PointsMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This clears refreshing and ends the animation. If the activity is gone, both steps are
        // skipped and the flag stays set.
        if(fragment.getActivity()!=null && !fragment.getActivity().isFinishing()) {
            if(fragment.listView!=null) {
                fragment.refreshing = false;
                fragment.listView.onRefreshComplete();
            }
        }
    }
}
