/*
 * Lists articles for one category in a pull-to-refresh view, loading them page by page from
 * FansManager for the city id in the app's secondary config. Replies arrive in
 * onEvent(ResponseEvent) as type 4098. After a pull-down they replace the rows; otherwise they are
 * appended. RefreshListener and the posted done tasks share the page, loading, refreshing and
 * noMoreData fields. EventBus messages either reset to page 1 and reload, or just redraw the rows.
 */
package com.calrofen.customer.index.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.ArticleItemViewImage;
import com.calrofen.cmn.ui.ArticleItemViewList;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.FansManager;

import java.util.ArrayList;

public class ArticleFragment extends BaseFragment implements EventListener{

	public View.OnClickListener clickListener;
	private ListView refreshableView;
	/**
	 * Set when a page comes back empty and cleared by a non-empty page or a pull-down. While it is
	 * set, a pull-up loads nothing.
	 */
	boolean noMoreData = false;
	/**
	 * Set by a pull-down so that the next 4098 reply drops the old rows first; reset after each
	 * such reply.
	 */
	boolean refreshing = false;
	boolean loadPending = false;
	/**
	 * One-based page number sent with each request. Pull-up increments it, while pull-down and the
	 * reload events set it back to 1.
	 */
	int page = 1;
	float scrollOffset = 0;
	/**
	 * True from the start of a first or pull-down load until LoadDoneTask runs; pull gestures that
	 * arrive meanwhile are turned away.
	 */
	boolean loading = false;
	private ArticleAdapter adapter;
	private MyApplication app;
	private String categoryId;
	/**
	 * From the "adapter_from" argument: "adapter_from_main" selects image rows and any other
	 * value, null included, selects list rows. It also filters the 259 reload event.
	 */
	private String adapterFrom;
	class ArticleAdapter extends BaseAdapter {
		private Context context;

		public ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

		public ArticleAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArticleItem articleItem = items.get(position);
			View itemView = null;
			// A recycled convertView is reused only when it is the row class of the current mode;
			// otherwise a new view is created.
			if ("adapter_from_main".equals(adapterFrom)) {
				ArticleItemViewImage articleItemView = convertView != null && convertView instanceof ArticleItemViewImage ? (ArticleItemViewImage) convertView : new ArticleItemViewImage(context);
				articleItemView.setData(articleItem);
				articleItemView.initData();
				itemView = articleItemView;
			} else {
				ArticleItemViewList articleItemView = convertView != null && convertView instanceof ArticleItemViewList ? (ArticleItemViewList) convertView : new ArticleItemViewList(context);
				if (position == 0) {
					articleItemView.setTopMarginVisible(false);
				} else {
					articleItemView.setTopMarginVisible(true);
				}
				articleItemView.setData(articleItem);
				articleItemView.initData(1);
				itemView = articleItemView;
			}
			return itemView;
		}

	}

	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_tab, null);
		this.listView = (PullToRefreshListView) view
				.findViewById(R.id.preferential_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		this.app = (MyApplication)getActivity().getApplication();
		this.refreshableView = listView.getRefreshableView();
		this.refreshableView.setVerticalScrollBarEnabled(true);
		this.refreshableView.setDivider(null);
		registerForContextMenu(refreshableView);
		this.adapter = new ArticleAdapter(getActivity());
		this.refreshableView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getString("current_category_id");
			adapterFrom = bundle.getString("adapter_from");
		}

		// The first load starts at page 1 with loading set, so a pull-down during it only
		// dismisses the indicator.
		setLoadState(LoadState.LOADING);
		page = 1;
		loading = true;
		loadData();
		// 注册事件监听
		EventBus.getInstance().register(this,
				"index_eventsource", 258);
		EventBus.getInstance().register(this,
				"index_eventsource", 259);
		EventBus.getInstance().register(this,
				"index_eventsource", 262);
		// 注册设置变更事件
		EventBus.getInstance().register(this,
				"setting_change_eventsource", 1);
		return view;
	}

	/**
	 * Requests the current page only when the network is up and a city id is set. With no city id,
	 * only spread mode shows the no-result state. Without network it shows the no-network state
	 * and ends the refresh indicator 200 ms later.
	 */
	final void loadData() {
		if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
			if (app.getSecondaryConfig().id == null
					|| "".equals(app.getSecondaryConfig().id)) {
				if ("adapter_from_spread".equals(adapterFrom)) {
					setLoadState(LoadState.LOAD_NO_RESULT);
				}
			} else {
				String cityId = app.getSecondaryConfig().id;
				// This fragment is the listener, and the reply is handled by the 4098 case of
				// onEvent(ResponseEvent).
				FansManager.getInstance().requestFansByCity(
						ArticleFragment.this, cityId, page, categoryId,
						adapterFrom);
			}
		} else {
			setLoadState(LoadState.LOAD_NO_NETWORK);
			handler.postDelayed(new RefreshDoneTask(this), 200);

		}
	}

	@Override
	public void onEvent(ResponseEvent event) {
		super.onEvent(event);
		switch (event.requestType) {
		// A non-empty page replaces or appends items. An empty page sets noMoreData and keeps the
		// existing items. Null data or a nonzero code leaves both items and noMoreData as
		// they were.
		case 4098:
			ArticleList articles = (ArticleList) event.data;
			if (articles != null && articles.code == 0) {
				if (articles.articles.size() > 0) {
					// After a pull-down the old rows are dropped first, so a 10-item page shows 10
					// rows instead of being added after the previous ones.
					if (refreshing) {
						adapter.items.clear();
					}
					adapter.items.addAll(articles.articles);
					adapter.notifyDataSetChanged();
					noMoreData = false;
				} else {
					adapter.notifyDataSetChanged();
					setLoadState(LoadState.LOAD_NO_RESULT);
					noMoreData = true;
				}
			} else {
				setLoadState(LoadState.LOAD_NO_RESULT);
			}
			// Runs for success, empty and failure alike; the delayed LoadDoneTask then clears
			// loading and ends the indicator.
			refreshing = false;
			handler.postDelayed(new LoadDoneTask(this), 200);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// 解除注册事件监听
		EventBus.getInstance().unregister(this,
				"index_eventsource", 258);
		EventBus.getInstance().unregister(this,
				"index_eventsource", 259);
		EventBus.getInstance().unregister(this,
				"index_eventsource", 262);
		// 解除注册设置变更事件
		EventBus.getInstance().unregister(this,
				"setting_change_eventsource", 1);
		super.onDestroy();
	}

	/**
	 * Setting change code 1 just redraws the existing rows. Any other source is switched on code:
	 * 258 shows no result, 259 reloads only when its data equals adapterFrom, and 262 reloads
	 * unconditionally.
	 */
	@Override
	public void onEvent(EventMessage message) {
		String eventSource = message.eventSource;
		if ("setting_change_eventsource".equals(eventSource)) {
			switch (message.eventCode) {
			case 1:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		} else {
			switch (message.eventCode) {
			case 258:
				setLoadState(LoadState.LOAD_NO_RESULT);
				break;
			case 259:
				String type = (String) message.data;
				if (type != null && type.equals(adapterFrom)) {
					// Rows are cleared before page 1 is loaded again. Refreshing is not set here,
					// so the reply would otherwise be appended to stale rows.
					page = 1;
					adapter.items.clear();
					adapter.notifyDataSetChanged();
					setLoadState(LoadState.LOADING);
					loadData();
				}
				break;
			case 262:
				page = 1;
				adapter.items.clear();
				adapter.notifyDataSetChanged();
				setLoadState(LoadState.LOADING);
				loadData();
				break;
			}
		}
	}
}
