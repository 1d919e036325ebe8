/*
 * Shows one day's income article list with pull-to-refresh. The day comes from the activity
 * intent. loadData, ArticleRefreshListener and the login event all call
 * IncomeManager.loadIncomeDetail with the shared page and articleDate, and the answer comes back
 * to onEvent as request type 515. loadMode tells onEvent whether to replace or append, and whether
 * an empty or failed result may change the page's load state. ArticleAdapter reads articles
 * directly.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.IncomeManager;

import java.util.ArrayList;

/**
 * 
 * @类描述：某一天的收益文章列表，日期由启动的 Intent 传入
 */
public class IncomeArticleFragment extends BaseFragment implements EventListener {

	public static final String EXTRA_ARTICLE_DATE = "income_article_date";
	/**
	 * Day sent with each detail request; null when the intent lacks EXTRA_ARTICLE_DATE.
	 */
	String articleDate;
	private ArticleList response;
	private BaseAdapter adapter;
	Handler refreshHandler = new Handler(Looper.getMainLooper());
	/**
	 * 1-based page number; pull-down resets it to 1 and pull-up increments it before requesting.
	 */
	int page = 1;
	final int MODE_REFRESH = 1;
	final int MODE_LOAD_MORE = 2;
	private final int MODE_INIT = 3;
	/**
	 * Stays MODE_INIT until the first pull. Only in MODE_INIT may an empty or failed response, or
	 * a missing network, switch the screen to a load-state page.
	 */
	int loadMode = MODE_INIT;
	/**
	 * Set when a successful page comes back empty; while it is set, pull-up sends no request.
	 */
	boolean noMoreData = false;
	/**
	 * Backing list shared with ArticleAdapter; every change here is followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<ArticleItem> articles = new ArrayList<ArticleItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_income_list, container,
				false);
		initViews(v);

		page = 1;

		Intent intent = getActivity().getIntent();
		if (intent != null) {

			articleDate = intent.getStringExtra(EXTRA_ARTICLE_DATE);

		}
		this.setLoadState(BaseFragment.LoadState.LOADING);
		loadData();

		// Listens for login results; onDestroy unregisters with the same source and code.
		EventBus.getInstance().register(this, "login_eventsource",
				1);

		return v;
	}

	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
			IncomeManager.getInstance().loadIncomeDetail(this, page, articleDate);
		} else {
			if (loadMode == MODE_INIT) {
				this.setLoadState(BaseFragment.LoadState.LOAD_NO_NETWORK);
			}
		}
	}

	public void initViews(View v) {
		this.listView = (PullToRefreshListView) v
				.findViewById(R.id.income_list_listview);

		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.listView.getRefreshableView().setDivider(null);
		this.listView.getRefreshableView().setVerticalScrollBarEnabled(true);

		this.listView
				.setOnRefreshListener(new ArticleRefreshListener(this));
		adapter = new ArticleAdapter(this);
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onEvent(ResponseEvent responseEvent) {
		super.onEvent(responseEvent);
		switch (responseEvent.requestType) {
		
		case 515:

			if (null != responseEvent.data) {

				response = (ArticleList) responseEvent.data;
				if (null != response && response.code == 0) {

					// Refresh and the first load replace the list; only load-more keeps earlier
					// pages.
					if (loadMode != MODE_LOAD_MORE) {
						articles.clear();
						adapter.notifyDataSetChanged();
					}

					if (response.articles.size() > 0) {
						articles.addAll(response.articles);
						adapter.notifyDataSetChanged();
						noMoreData = false;
					} else {

						// An empty later page leaves the existing rows in place and only stops
						// further pull-ups.
						if (loadMode == MODE_INIT) {
							this.setLoadState(BaseFragment.LoadState.LOAD_NO_RESULT);
						}
						noMoreData = true;
					}
				} else {

					if (loadMode == MODE_INIT) {
						this.setLoadState(BaseFragment.LoadState.LOAD_NO_RESULT);
					}
				}
			}

			// Runs after any 515 response, including a null or failed one, so the refresh
			// indicator is ended in each case.
			this.mainHandler.postDelayed(new ListRefreshDoneTask(this), 200);

			break;

		default:
			break;

		}
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getInstance().unregister(this, "login_eventsource",
				1);
	}

	@Override
	public void onEvent(EventMessage o) {
		if (o.eventSource.equals("login_eventsource")) {
			if (o.eventCode == 1) {// 登录成功

				IncomeManager.getInstance().loadIncomeDetail(this, page, articleDate);

				this.setLoadState(BaseFragment.LoadState.LOADING);
			} else {
				// Any login code other than 1 closes the screen.
				getActivity().finish();
			}
		}
	}

}
