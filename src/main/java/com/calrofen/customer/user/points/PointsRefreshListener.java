/*
 * Pull listener for PointsListFragment that pages through the fragment's pageIndex, loadMode and
 * noMoreData and requests data with PointsMallApi.fetchUserPoints, passing the fragment as
 * callback. A request leaves PullToRefreshBase refreshing, so the fragment has to end it when the
 * reply comes.
 */
package com.calrofen.customer.user.points;

import android.widget.ListView;

import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.manager.points.PointsMallApi;

//刷新监听
class  PointsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final PointsListFragment owner;
	
	PointsRefreshListener(PointsListFragment pointsListFragment) {
		owner = pointsListFragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 and replaces the list.
		owner.pageIndex = 1;
		owner.loadMode = owner.MODE_REFRESH;
		PointsMallApi.getInstance().fetchUserPoints(owner.getActivity(), owner, owner.pageIndex, owner.typeId);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if(!owner.noMoreData){
			// Pull-up fetches the next page and appends.
			owner.pageIndex += 1;
			// Example: after page 3, a pull-up sets pageIndex to 4 with MODE_LOAD_MORE.
			owner.loadMode = owner.MODE_LOAD_MORE;
			PointsMallApi.getInstance().fetchUserPoints(owner.getActivity(), owner, owner.pageIndex, owner.typeId);
		}else{
			// No request is sent. Posting with no delay stops the spinner only after this callback
			// has returned.
			owner.pageIndex = 1;
			//延迟刷新
			owner.handler.postDelayed(new RefreshCompleteTask(this), 0);
		}
	}

	
}
