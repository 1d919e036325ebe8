/*
 * Pull container backed by a ListView. createRefreshableView supplies the list, and the two
 * readiness checks tell PullToRefreshBase when the list sits at its top or bottom edge.
 */
package com.calrofen.cmn.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包着 ListView 的下拉刷新列表。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	/**
	 * 列表为空时显示 emptyView（放在列表所在的位置）。
	 */
	public void setEmptyView(View emptyView) {
		// The empty view is moved into the wrapper frame so it fills the list's own slot. Passing
		// the same view twice does not add it again.
		if (emptyView.getParent() != refreshableViewWrapper) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			refreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = refreshableView;
		// With no adapter, no items or no laid-out rows there is nothing to scroll, so pull-down
		// is always allowed here and pull-up below never is.
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = refreshableView;
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return false;
		}
		int last = list.getChildCount() - 1;
		// Example: 20 items, last visible position 19, list height 800 and no bottom padding. A
		// last row ending at 800 counts as ready; one ending at 830 is partly hidden and does not.
		return list.getLastVisiblePosition() >= list.getCount() - 1
				&& list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
