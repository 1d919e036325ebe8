/*
 * Turns pull gestures on the message list into page requests by setting page and mode on the
 * fragment before calling MessageManager; MessageFragment.onEvent then uses mode to replace or
 * append the reply.
 */
package com.calrofen.customer.user;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.manager.MessageManager;

/**
 * 下拉刷新和上拉加载更多监听器
 */
class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MessageFragment fragment;

    MessageRefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 1;
        // 刷新模式
        fragment.mode = fragment.MODE_REFRESH;

        // Pull-down calls MessageManager directly, without the network check that loadMessages
        // makes.
        MessageManager.getInstance().loadMessages(fragment, fragment.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 2, a pull-up asks for page 3. Once an empty page has set noMoreData,
        // no request is sent: page goes back to 1 and the indicator is stopped by a posted
        // runnable, which runs after this callback returns.
        if (!fragment.noMoreData) {
            fragment.page ++;
            // 加载更多模式
            fragment.mode = fragment.MODE_LOAD_MORE;
            MessageManager.getInstance().loadMessages(fragment, fragment.page);
        } else {
            fragment.page = 1;
            fragment.refreshHandler.postDelayed(new PullUpCompleteRunnable(this), 0);
        }
    }
}
