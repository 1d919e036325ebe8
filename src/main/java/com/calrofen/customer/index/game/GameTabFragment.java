/*
 * Builds a game tab: a header holding a rotating banner pager, numbered dots and a recommendation
 * flipper, above a paged pull-to-refresh article list. onCreateView builds these and starts a
 * single-thread timer. Every 4 s the timer advances currentAdIndex and posts to a main-looper
 * handler, which moves the pager. The view then requests page 1 and registers for two event-bus
 * sources. A 4098 response refills banners, recommendations, dots and rows, and bus events reload
 * or redraw. The adPager monitor guards the banner list shared with the timer thread, and
 * onDestroy stops the timer and unregisters.
 */
package com.calrofen.customer.index.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyratec.customer.R;
import com.calrofen.cmn.adapter.ArticleBannerAdapter;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ArticleBanner;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.FansManager;
import com.calrofen.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameTabFragment extends BaseFragment implements EventListener {
    private ListView refreshableView;
    /**
     * Also used as the lock around the banner list, shared between the timer thread and onEvent.
     */
    ViewPager adPager;
    /**
     * Holds one dot per banner when there are two or more; AdPageChangeListener checks the dot at
     * the selected page.
     */
    RadioGroup adDotGroup;
    private ArticleBannerAdapter adPagerAdapter;
    private GameTabAdapter adapter;
    private View headerView;

    int pageIndex = 1;
    /**
     * Created at most once per instance while non-null; onDestroy shuts it down and nulls it.
     */
    private ScheduledExecutorService scheduler;
    // 轮播图指示
    int currentAdIndex;
    boolean noMoreData = false;
    boolean reloadOnResult = false;
    private MyApplication app;
    /**
     * Read from the current_category_id argument and sent with every request; stays null when
     * there are no arguments.
     */
    private String categoryId;
    private String adapterFrom;
    
    private View recommendContainer;
    /**
     * Both slide animations are loaded in onCreateView and reused by AdSwitchHandler on every
     * flip.
     */
    Animation slideInAnim;
    Animation slideOutAnim;
    ViewFlipper recommendFlipper;
    
    private View newTestContainer;
    private TextView newTestTitle;
    private ImageView newTestImage;
    
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(View v) {
        // Only the new-test container registers this fragment as its click listener, in
        // initHeader.
        switch(v.getId()) {
        case R.id.id_game_new_test_container:
            startActivity(new Intent(getActivity(), GameTestListActivity.class));
            break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_tab, null);
        app = (MyApplication) getActivity().getApplication();
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("current_category_id");
            adapterFrom = args.getString("adapter_from");
        }
        // The header must exist before addHeaderView below.
        initHeader();
        listView = (PullToRefreshListView) view
                .findViewById(R.id.id_points_mall_listview);
        // "下拉刷新"模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshableView = listView.getRefreshableView();
        refreshableView.setVerticalScrollBarEnabled(true);
        refreshableView.setDivider(null);
        // Added before setAdapter, the order that older ListView versions require for header
        // views.
        refreshableView.addHeaderView(headerView);
        this.registerForContextMenu(refreshableView);
        adapter = new GameTabAdapter(getActivity());
        refreshableView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // Both animations decelerate: the next recommendation slides in from the bottom while the
        // current one leaves at the top.
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
        slideInAnim.setInterpolator(new DecelerateInterpolator());
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
        slideOutAnim.setInterpolator(new DecelerateInterpolator());
        // The null check keeps a recreated view on the same instance from starting a second timer.
        // The first tick comes 4 s after creation, then one follows every 4 s.
        if (scheduler == null) {
            scheduler = Executors
                    .newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new AutoScrollTask(), 4, 4,
                    TimeUnit.SECONDS);
        }
        pageIndex = 1;
        // Raised before the first request so pull gestures do not overlap it; GameTabLoadDoneTask
        // lowers it.
        loading = true;
        loadData();
        // Two registrations: code 262 on the index source, which reloads, and code 1 on the
        // setting-change source, which redraws. onEvent(EventMessage) dispatches on them.
        EventBus.getInstance().register(this, "index_eventsource", 262);
        EventBus.getInstance().register(this, "setting_change_eventsource", 1);
        return view;
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_game_tab, null);
        recommendContainer = headerView.findViewById(R.id.id_game_recommend_container);
        adPager = (ViewPager) headerView.findViewById(R.id.id_game_ad_viewpager);
        recommendFlipper = (ViewFlipper) headerView.findViewById(R.id.id_game_viewflipper);
        // The banner height is two fifths of the screen width, with the division done first: a
        // width of 1080 gives 1080 / 5 * 2 = 432 px.
        int height = UiUtil.screenWidth / 5 * 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        adPager.setLayoutParams(lp);
        adDotGroup = (RadioGroup)headerView.findViewById(R.id.id_game_ad_dot_radiogroup);
        
        newTestContainer = headerView.findViewById(R.id.id_game_new_test_container);
        newTestContainer.setOnClickListener(this);
        newTestTitle = (TextView)headerView.findViewById(R.id.id_game_new_test_text);
        newTestImage = (ImageView)headerView.findViewById(R.id.id_game_new_test_image);
        adPagerAdapter = new ArticleBannerAdapter(getActivity());
        adPager.setAdapter(adPagerAdapter);
        // Keeps the dots and currentAdIndex in step with manual swipes as well as timer ticks.
        adPager.setOnPageChangeListener(new AdPageChangeListener(this));
    }
    
    /**
     * Rows for the article list; onEvent fills items, and a 262 event clears them.
     */
    class GameTabAdapter extends BaseAdapter {

        public ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();
        // 供条目点击监听访问所在的片段
        final GameTabFragment fragment = GameTabFragment.this;

        public GameTabAdapter(Context context) {
        	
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
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates only when no recycled view is offered; otherwise every field is rebound
            // below.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_game_list,
                        null);
            }
            ImageView image = (ImageView) view.findViewById(R.id.id_game_item_image);
            TextView title = (TextView) view.findViewById(R.id.id_game_item_title);
            TextView read = (TextView) view.findViewById(R.id.id_game_item_read);
            TextView signupTime = (TextView) view.findViewById(R.id.id_game_item_time);
            signupTime.setVisibility(View.VISIBLE);
            final ArticleItem item = items.get(position);
            ImageLoaderManager.getInstance()
                    .displayImageWithResId(item.imageUrl, image, 0);
            title.setText(item.title);
            read.setText(item.readCount);
            signupTime.setText(item.publishTime);
            // A new listener per bind ties the click to this row's current item.
            view.setOnClickListener(new GameTabArticleClickListener(this, item));
            return view;
        }

    }

    boolean loading = false;
	/**
	 * Built by the field initialiser, before onCreateView attaches it to the list.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new GameTabRefreshListener(this);

	/**
	 * Bound to the main looper, so messages sent from the timer thread touch views on the UI
	 * thread.
	 */
	private Handler adHandler = new AdSwitchHandler(this, Looper.getMainLooper());

    /**
     * Rebuilds the flipper from scratch on each response, with one vertically centred child per
     * recommended game, so children never pile up across reloads.
     */
    private void showRecommend(List<ArticleBanner> items) {
        recommendFlipper.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_game, null);
            ImageView image = (ImageView)v.findViewById(R.id.id_recommend_item_image);
            TextView title = (TextView)v.findViewById(R.id.id_recommend_item_title);
            TextView desc = (TextView)v.findViewById(R.id.id_recommend_item_desc);
            ImageLoaderManager.getInstance().displayImage(items.get(i).imageUrl, image);
            title.setText(items.get(i).title);
            desc.setText(items.get(i).description);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.CENTER_VERTICAL;
            v.setLayoutParams(layout);
            // Every recommendation opens the same test list screen.
            v.setOnClickListener(new GameTestEntryClickListener(this));
            recommendFlipper.addView(v);
        }
    }
    /**
     * 自动滚动图片
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Holds the same monitor that onEvent takes while replacing banners, so the size is
            // never read during a refill.
            synchronized (adPager) {
                // 还没有轮播图时跳过，避免除零让定时任务终止
                if (adPagerAdapter.items.size() > 0) {
                    // Wraps to 0 after the last banner: with 3 banners, the index runs 1, 2, 0, 1
                    // starting from 0.
                    currentAdIndex = (currentAdIndex + 1) % adPagerAdapter.items.size();
                    // The timer thread does not touch the pager itself; it hands the move to
                    // adHandler on the main thread.
                    adHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * 显示轮播图圆点
     */
    private void showDots(List<ArticleBanner> adItems) {
        if (adDotGroup != null) {
            adDotGroup.removeAllViews();
        }
        if (adItems.size() > 1) { // 只有一张的，没必要放指示圆点
            // Each dot shows its 1-based number, so the first banner's dot reads 1.
            for (int i = 0; i < adItems.size(); i++) {
                RadioButton dot = new RadioButton(getActivity());
                // Dots are 19 dp square with a 10 dp gap to the right.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(UiUtil.dipToPx(19),UiUtil.dipToPx(19));
                params.rightMargin = UiUtil.dipToPx(10);
                dot.setLayoutParams(params);
                // A transparent button drawable hides the radio circle, leaving only the selector
                // background and number.
                dot.setButtonDrawable(android.R.color.transparent);
                dot.setText(i + 1 + "");
                dot.setTextSize(12);
                dot.setTextColor(getResources().getColor(R.color.color_white));
                dot.setGravity(Gravity.CENTER);
                // Not clickable, so the checked dot changes only through the pager.
                dot.setClickable(false);
                dot.setBackgroundResource(R.drawable.selector_pager_dots);
                adDotGroup.addView(dot);
            }
            adDotGroup.check(adDotGroup.getChildAt(0).getId());
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            // Requests only when a city code is set; a null or empty code shows the no-result
            // state without sending a request.
            if (app.getSecondaryConfig().cityCode != null && !"".equals(app.getSecondaryConfig().cityCode)) {
                String cityCode = app.getSecondaryConfig().cityCode;
                FansManager.getInstance().requestFansByCity(
                        this, cityCode, pageIndex, categoryId,
                        "adapter_from_main");
            } else {
                setLoadState(LoadState.LOAD_NO_RESULT);
            }
        } else {
            setLoadState(LoadState.LOAD_NO_NETWORK);
            // No response will come, so the pull indicator is closed after 200 ms.
            handler.postDelayed(new GameTabRefreshDoneTask(this), 200);
        }
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        super.onEvent(event);
        // Only request type 4098 is handled; every event still reaches the base class first.
        switch (event.requestType) {
        case 4098:
            ArticleList result = (ArticleList) event.data;
            if (result != null && result.code == 0) {
                // The lock keeps the timer from seeing the banner list half filled; the adapter is
                // notified after the lock is released.
                synchronized (adPager) {
                    adPagerAdapter.items.clear();
                    adPagerAdapter.items.addAll(result.banners);
                }
                adPagerAdapter.notifyDataSetChanged();
                
                // The recommendation block is shown only with at least one recommended game and a
                // non-empty new-test title; if either is missing, the whole block is hidden.
                if (result.recommendGames.size() == 0 || TextUtils.isEmpty(result.newTestTitle)) {
                    recommendContainer.setVisibility(View.GONE);
                } else {
                    recommendContainer.setVisibility(View.VISIBLE);
                    showRecommend(result.recommendGames);
                    newTestTitle.setText(result.newTestTitle);
                    ImageLoaderManager.getInstance().displayImage(result.newTestImageUrl, newTestImage);
                }

                // The dots are rebuilt from the same banner list the pager now holds, so dot i
                // matches page i.
                showDots(result.banners);
                if (result.articles.size() > 0) {
                    // After a pull-down over 20 rows, a 10-article response leaves 10 rows, while
                    // an empty one keeps the 20 and sets noMoreData.
                    if (reloadOnResult) {
                        adapter.items.clear();
                    }
                    adapter.items.addAll(result.articles);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                } else { // 没更多数据了
                    adapter.notifyDataSetChanged();
                    noMoreData = true;
                }
            } 
            // Reset whether or not the response succeeded, so later page loads append.
            reloadOnResult = false;
            // This delayed task is what lowers loading, 200 ms later, so pulls can start requests
            // again.
            handler.postDelayed(new GameTabLoadDoneTask(this), 200);
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Shutdown stops further ticks, and nulling lets a later onCreateView start a new timer.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        // Unregisters the same source and code pairs that onCreateView registered.
        EventBus.getInstance().unregister(this, "index_eventsource", 262);
        EventBus.getInstance().unregister(this, "setting_change_eventsource",
                1);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventMessage event) {
        // On the setting-change source, code 1 only redraws the rows from current data; events
        // from any other source are dispatched by code alone.
        if ("setting_change_eventsource".equals(event.eventSource)) {
            switch (event.eventCode) {
            case 1:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        } else {
            switch (event.eventCode) {
            case 262:
                // Code 262 empties the rows and requests page 1 at once, without checking loading,
                // so the response fills an empty list.
                pageIndex = 1;
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                setLoadState(LoadState.LOADING);
                loadData();
                break;
            // Code 258 only shows the no-result state and leaves rows and paging untouched.
            case 258:
                setLoadState(LoadState.LOAD_NO_RESULT);
                break;
            }
        }
    }
}
