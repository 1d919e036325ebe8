/*
 * Shows the user's income records page by page in a pull-to-refresh list. The first page is
 * requested from onCreateView. IncomeManager answers through onEvent(ResponseEvent), where request
 * type 514 either replaces or extends items depending on requestMode. IncomeListRefreshListener
 * sets requestMode together with page before each pull request. After every 514 response, a task
 * posted on mainHandler closes the refresh indicator. Login events from the EventBus either reload
 * the current page or close the activity, and the registration made in onCreateView is undone in
 * onDestroy.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyratec.customer.R;
import com.calrofen.cmn.entity.PrizeInfo;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.account.IncomeDetailList;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.IncomeManager;

import java.util.ArrayList;

/**
 * 收入列表Fragment
 */
public class IncomeListFragment extends BaseFragment implements EventListener {
  private BaseAdapter adapter;
  
  /**
   * Main-thread handler on which IncomeListRefreshListener posts its completion task when there is
   * nothing more to load.
   */
  Handler refreshHandler = new Handler(Looper.getMainLooper());
  /**
   * One-based page number sent with each request; pull-down resets it to 1 and pull-up increments
   * it.
   */
  int page = 1;
  /**
   * The refresh listener writes modeRefresh and modeLoadMore into requestMode.
   */
  final int modeRefresh = 1;
  final int modeLoadMore = 2;
  private final int modeInitial = 3;
  /**
   * Stays modeInitial until the first pull gesture. The no-network and no-result state screens are
   * set only in that mode, so responses to pull gestures never switch to them.
   */
  int requestMode = modeInitial;
  /**
   * Set when a successful response brings no rows; while it is true, pull-up sends no request.
   */
  boolean noMoreData = false; 
  private IncomeDetailList incomeData;  
  ArrayList<PrizeInfo> items = new ArrayList<PrizeInfo>();
  private ArrayList<String> dates = new ArrayList<String>();
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView =  inflater.inflate(R.layout.fragment_income_list, container,false);
    initView(rootView);
    page = 1;
    EventBus.getInstance().register(this, "login_eventsource", 1);
    this.setLoadState(LoadState.LOADING);
    loadData();
    return rootView;
  }
  private void loadData() {
    if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
      IncomeManager.getInstance().loadIncomeList(this, page);
    } else {
      if (requestMode == modeInitial)
        this.setLoadState(LoadState.LOAD_NO_NETWORK);
    }
  }
  
  public void initView(View rootView) {
    listView = (PullToRefreshListView)rootView.findViewById(R.id.income_list_listview);
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    listView.getRefreshableView().setDivider(null);
    listView.getRefreshableView().setVerticalScrollBarEnabled(true);
    listView.setOnRefreshListener(new IncomeListRefreshListener(this));
    adapter = new IncomeListAdapter(this);
    listView.setAdapter(adapter);
  }
  @Override
  public void onEvent(ResponseEvent event) {
    super.onEvent(event);
    switch (event.requestType) {
    case 514:
      if (event.data != null) {
        incomeData = (IncomeDetailList) event.data;
        if (incomeData != null && incomeData.code == 0) {
          // Initial and pull-down loads replace the list, and only load-more keeps the rows
          // already shown. For example, 10 rows plus a page of 5 gives 15.
          if (requestMode != modeLoadMore) {
            items.clear();
            adapter.notifyDataSetChanged();
          }
          if (incomeData.details.size() > 0) {
            this.items.addAll(incomeData.details);
            adapter.notifyDataSetChanged();
            noMoreData = false;
          } else {
            if (requestMode == modeInitial) {
              this.setLoadState(LoadState.LOAD_NO_RESULT);
            }
            noMoreData = true;
          }
        } else {
          if (requestMode == modeInitial) {
            this.setLoadState(LoadState.LOAD_NO_RESULT);
          }
        }
      }
      // Posted even when data is null or the code is nonzero, so the pull indicator always closes.
      mainHandler.postDelayed(new IncomeListFragmentRefreshTask(this), 200);
      break;
    default:
      break;
    }
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unregister(this, "login_eventsource", 1);
  }
  @Override
  public void onEvent(EventMessage event) {
    // Event code 1 reloads the current page; any other code from that source finishes the
    // activity.
    if (event.eventSource.equals("login_eventsource")) {
      if (event.eventCode == 1) {
        IncomeManager.getInstance().loadIncomeList(this, page);
        this.setLoadState(LoadState.LOADING);
      } else {
        this.getActivity().finish();
      }
    }
  }
}
