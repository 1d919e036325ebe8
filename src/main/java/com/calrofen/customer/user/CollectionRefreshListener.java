/*
 * Drives paging for the favourites list. A pull from the top reloads page 1 in refresh mode. A
 * pull from the bottom asks for the next page in load-more mode, unless the last page came back
 * empty.
 */
package com.calrofen.customer.user;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.manager.account.FavoriteApi;

class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CollectionFragment fragment;

    CollectionRefreshListener(CollectionFragment collectionfragment) {
        fragment = collectionfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.pageIndex = 1;
        // 刷新模式
        fragment.loadMode = fragment.modeRefresh;
        FavoriteApi.getInstance().requestCollection(fragment.getActivity(), fragment, fragment.pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        if(!fragment.noMoreData){
            fragment.pageIndex++;
            // 加载更多模式
            fragment.loadMode = fragment.modeLoadMore;
            FavoriteApi.getInstance().requestCollection(fragment.getActivity(), fragment, fragment.pageIndex);
        }
        else{
            fragment.pageIndex = 1;
            // With nothing left to load no request is sent, so the pull indicator is stopped by a
            // posted runnable instead of by a reply.
            fragment.uiHandler.postDelayed(new RefreshCompleteRunnable(this), 0);
        }
    }
}
