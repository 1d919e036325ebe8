/*
 * Shows the points-mall screen: a header with the user's point total, an auto-scrolling banner
 * with numbered dots, two activity entries and sort tabs, above a pull-to-refresh list that lays
 * out goods two per row. Goods are requested page by page through loadGoods. The reply arrives in
 * onEvent, which fills the header and either appends to the list or, when refreshing is set,
 * replaces it. The flags page, loading, refreshing and noMoreData are shared with
 * PullRefreshListener. While the fragment is resumed, a background scheduler advances
 * currentPosition every four seconds and signals CarouselHandler on the main looper to move the
 * pager, and EventBus messages can redraw the list or restart loading from page 1.
 */
package com.calrofen.customer.pointsmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.adapter.PointsBannerAdapter;
import com.calrofen.cmn.entity.ActivityItem;
import com.calrofen.cmn.entity.ProductInfo;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.account.AccountCounters;
import com.calrofen.cmn.model.promo.PointMallHome;
import com.calrofen.cmn.model.promo.Slide;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomImageText;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.base.BaseFragment.LoadState;
import com.calrofen.customer.base.BaseWebViewActivity;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.UserInfoApi;
import com.calrofen.manager.points.PointsMallApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the guide button and activity entries, and as the EventBus
 * listener registered in onCreateView and removed in onDestroy.
 */
public class PointsMallFragment extends BaseFragment implements EventListener {
    private TitleBarView titleBarView;
    private ListView contentListView;
    private View headerView;

    private TextView totalPointsView;
    private RadioGroup sortGroup;

    /**
     * Package-private so CarouselHandler can move it; AutoSlideRunnable also synchronizes on it
     * while advancing currentPosition.
     */
    ViewPager adPager;
    private PointsBannerAdapter bannerAdapter;
    private ExchangeListAdapter adapter;

    /**
     * Package-private so the listeners in this package can read it; sent with each goods request
     * together with the fixed order "DESC".
     */
    String sortField = "addTime";

    public View.OnClickListener extraClickListener;
    private Button guideButton;

    private CustomImageText lotteryView;
    private CustomImageText couponView;

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the guide button and the lottery entry are handled; any other view id matches no
        // case and the click is ignored.
        switch (v.getId()) {
            case R.id.id_points_guide:
                // Opens the shared web view with a title and the guide URL from resources, passed
                // under the extras keys intent_title and intent_url.
                Intent helpIntent = new Intent(getActivity(), BaseWebViewActivity.class);
                helpIntent.putExtra("intent_title", "积分规则");
                helpIntent.putExtra("intent_url", getResources().getString(R.string.points_guide_url));
                startActivity(helpIntent);
                break;
            case R.id.id_points_lottery:
                DeviceInfo deviceInfo = DeviceInfo.getInstance(getActivity());
                // The lottery needs a logged-in user; otherwise a toast is shown and the login
                // screen is opened instead.
                if (deviceInfo.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LotteryActivity.class);
                    startActivity(intent);
                } else {
                    CustomToast.makeText(getActivity(), "您没有登录,请登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(loginIntent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's params are not resolved against
        // container.
        View mainView = inflater.inflate(R.layout.fragment_points_mall, null);
        initTitleBar(mainView);
        // The header must be built before the list is set up below, because addHeaderView uses
        // headerView.
        initHeader();

        listView = (PullToRefreshListView) mainView.findViewById(R.id.id_points_mall_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        contentListView = listView.getRefreshableView();
        contentListView.setVerticalScrollBarEnabled(true);

        contentListView.setDivider(null);
        // The header scrolls with the goods as the list's first row; getView still receives
        // positions within the adapter, not counting the header.
        contentListView.addHeaderView(headerView);
        registerForContextMenu(contentListView);

        adapter = new ExchangeListAdapter(getActivity());
        contentListView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);

        // Sets loading before the first request so a pull gesture during the initial load starts
        // no second request; the flag is cleared 200 ms after the reply or after the offline path
        // in loadGoods.
        page = 1;
        loading = true;
        loadGoods(sortField);

        // The same source and code pairs must be passed to unregister in onDestroy.
        EventBus.getInstance().register(this, "index_eventsource", 262);
        EventBus.getInstance().register(this, "setting_change_eventsource", 1);
        return mainView;
    }

    private void initTitleBar(View parent) {
        titleBarView = (TitleBarView) parent.findViewById(R.id.id_points_title_bar);
        titleBarView.setTitle("积分商城");
        titleBarView.setTaskCenterShow();
        titleBarView.setTitleColor(getResources().getColor(R.color.color_white));
        titleBarView.setTitleBackground(getResources().getColor(R.color.color_app_main));
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_points, null);
        adPager = (ViewPager) headerView.findViewById(R.id.id_points_ad_viewpager);
        // Keeps the banner at a 2:1 width to height ratio; on a 1080 px wide screen the pager is
        // 540 px tall.
        int pagerHeight = UiUtil.screenWidth / 2;
        FrameLayout.LayoutParams adLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        adPager.setLayoutParams(adLp);
        sortGroup = (RadioGroup) headerView.findViewById(R.id.id_points_sort_radiogroup);
        dotGroup = (RadioGroup) headerView.findViewById(R.id.id_ad_dot_radiogroup);
        totalPointsView = (TextView) headerView.findViewById(R.id.id_points_total);
        guideButton = (Button) headerView.findViewById(R.id.id_points_guide);
        guideButton.setOnClickListener(this);
        lotteryView = (CustomImageText) headerView.findViewById(R.id.id_points_lottery);
        couponView = (CustomImageText) headerView.findViewById(R.id.id_points_coupon);

        // Spreads the three sort tabs: each is given a third of the screen width less 55 sp of
        // content, and half of the remainder becomes right padding. With a 1080 px screen and 165
        // px for 55 sp, distance is 360 - 165 = 195 and each tab gets 97 px; a zero or negative
        // distance leaves padding unchanged.
        int distance = UiUtil.screenWidth / 3 - UiUtil.spToPx(getActivity(), 55);
        if (distance > 0) {
            sortGroup.getChildAt(0).setPadding(0, 0, distance / 2, 0);
            sortGroup.getChildAt(1).setPadding(0, 0, distance / 2, 0);
            sortGroup.getChildAt(2).setPadding(0, 0, distance / 2, 0);
        }
        // The first tab starts checked; the listener is attached afterwards, so this initial check
        // does not trigger it.
        sortGroup.check(sortGroup.getChildAt(0).getId());
        sortGroup.setOnCheckedChangeListener(new SortTabCheckListener(this));

        bannerAdapter = new PointsBannerAdapter(getActivity());
        adPager.setAdapter(bannerAdapter);
        adPager.setOnPageChangeListener(new PageSelectionListener(this));
    }

    RadioGroup dotGroup;

    /**
     * Rebuilds one numbered, non-clickable dot per slide, with a selector background showing the
     * checked one. For zero or one slide the group is left empty; with more, the first dot is
     * checked. Example: three slides give dots labeled 1, 2 and 3, each 19 dp square with a 10 dp
     * right margin.
     */
    private void renderDots(List<Slide> list) {
        if (dotGroup != null) {
            dotGroup.removeAllViews();
        }
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                RadioButton button = new RadioButton(getActivity());
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(UiUtil.dipToPx(19), UiUtil.dipToPx(19));
                lp.rightMargin = UiUtil.dipToPx(10);
                button.setLayoutParams(lp);
                button.setButtonDrawable(android.R.color.transparent);
                button.setText((i + 1) + "");
                button.setTextSize(12);
                button.setTextColor(getResources().getColor(R.color.color_white));
                button.setGravity(Gravity.CENTER);
                button.setClickable(false);
                button.setBackgroundResource(R.drawable.selector_pager_dots);
                dotGroup.addView(button);
            }
            dotGroup.check(dotGroup.getChildAt(0).getId());
        }
    }

    /**
     * Index of the banner page to show; written on the scheduler thread by AutoSlideRunnable and
     * read on the main thread by CarouselHandler.
     */
    int currentPosition;

    private class AutoSlideRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread; it only computes the next index and sends a message,
            // leaving the ViewPager call to CarouselHandler on the main looper.
            synchronized (adPager) {
                int count = bannerAdapter.items.size();
                if (count > 0) {
                    // Wraps around the slide count: with three slides the index goes 0, 1, 2, 0;
                    // with no slides nothing is sent.
                    currentPosition = (currentPosition + 1) % count;
                    slideHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Set when a reply brings an empty goods list and checked by PullRefreshListener before
     * another page is requested; pull-down resets it.
     */
    boolean noMoreData = false;
    /**
     * Tells the next goods reply to replace the list rather than append; set by pull-down and
     * cleared after every goods reply.
     */
    boolean refreshing = false;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);

    /**
     * Bound to the main looper so the pager is changed on the UI thread even though messages are
     * sent from the scheduler thread.
     */
    private Handler slideHandler = new CarouselHandler(this, Looper.getMainLooper());

    /**
     * Page number sent with each request, starting at 1; pull-up increments it, while pull-down
     * and event code 262 reset it to 1.
     */
    int page = 1;
    /**
     * True from the start of a request until 200 ms after its reply or offline failure;
     * PullRefreshListener checks it before starting another request.
     */
    boolean loading = false;

    /**
     * Requests the current page with the given sort in descending order, with this fragment as the
     * response listener. Without a network it shows the no-network state and, after 200 ms, clears
     * loading and closes the refresh indicator so a later pull can retry.
     */
    final void loadGoods(String sort) {
        if (NetworkUtil.checkNetwork(getActivity(), false)) {
            PointsMallApi.getInstance().fetchMallGoods(getActivity(), this, page, sort,"DESC");
        } else {
            setLoadState(LoadState.LOAD_NO_NETWORK);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    @Override
    public void onEvent(ResponseEvent responseEvent) {
        super.onEvent(responseEvent);
        // Request type 4165 carries AccountCounters: code 0 shows the point total, any other code
        // toasts the returned message, and null data is ignored.
        if (responseEvent.requestType == 4165) {
            AccountCounters counters = (AccountCounters) responseEvent.data;
            if (counters != null) {
                if (counters.code == 0) {
                    // Colors only the number: the span runs from the end of the fixed prefix to
                    // the end of the text, so with 120 points only the characters "120" take the
                    // points color.
                    SpannableString pointsString = new SpannableString("我的积分：" + counters.point);
                    pointsString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_points_text)), "我的积分：".length(), pointsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totalPointsView.setText(pointsString);
                } else {
                    CustomToast.makeText(getActivity(), counters.message, Toast.LENGTH_SHORT).show();
                }

            }
        }

        switch (responseEvent.requestType) {
            // Home reply that refreshes the point total, banner slides and dots, the two activity
            // entries and the goods page together.
            case 518:
                PointMallHome data = (PointMallHome) responseEvent.data;
                if (data != null) {
                    if (data.code == 0) {
                        SpannableString pointsString = new SpannableString("我的积分：" + data.point);
                        pointsString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_points_text)), "我的积分：".length(), pointsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        totalPointsView.setText(pointsString);
                        // Slides are replaced, not appended, on each reply, and the dots are
                        // rebuilt from the same list so their count matches the pager.
                        bannerAdapter.items.clear();
                        bannerAdapter.items.addAll(data.slides);
                        bannerAdapter.notifyDataSetChanged();
                        renderDots(data.slides);
                        // Only the first two activities are used: index 0 drives the lottery entry
                        // and index 1 the coupon entry. Status 1 makes the entry clickable through
                        // onClick; any other status appends a closed suffix and removes the
                        // listener, so a later reply can switch it either way.
                        for (int i = 0; i < data.activities.size(); i++) {
                            ActivityItem activityItem = data.activities.get(i);
                            if (i == 0) {
                                if (activityItem.status == 1) {
                                    lotteryView.setText(activityItem.title);
                                    lotteryView.setOnClickListener(this);
                                } else {
                                    lotteryView.setText(activityItem.title + "(未开放)");
                                    lotteryView.setOnClickListener(null);
                                }
                            }

                            if (i == 1) {
                                if (activityItem.status == 1) {
                                    couponView.setText(activityItem.title);
                                    couponView.setOnClickListener(this);
                                } else {
                                    couponView.setText(activityItem.title + "(未开放)");
                                    couponView.setOnClickListener(null);
                                }
                            }
                        }

                        // A non-empty page is appended, or replaces the list when it came from
                        // pull-down; an empty page leaves the list as is and sets noMoreData so
                        // pull-up stops requesting more pages.
                        if (data.goodsList.size() > 0) {
                            if (refreshing) {
                                adapter.items.clear();
                            }
                            adapter.items.addAll(data.goodsList);
                            adapter.notifyDataSetChanged();
                            noMoreData = false;
                        } else {
                            adapter.notifyDataSetChanged();
                            noMoreData = true;
                        }
                    }
                }

                // Runs for every 518 reply, even with null data or a non-zero code, so loading is
                // released and the refresh indicator closed 200 ms later in each case.
                refreshing = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        listView.onRefreshComplete();
                    }
                }, 200);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Must use the same source and code pairs as the registration in onCreateView.
        EventBus.getInstance().unregister(this, "index_eventsource", 262);
        EventBus.getInstance().unregister(this, "setting_change_eventsource", 1);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventMessage message) {
        // Setting change code 1 only redraws the existing rows, because getView reads each row's
        // data afresh.
        if ("setting_change_eventsource".equals(message.eventSource)) {
            switch (message.eventCode) {
                case 1:
                    if (adapter !=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // Any other source is handled by code alone: 258 shows the no-result state, and 262
            // restarts from page 1 with an emptied list and the loading state before requesting
            // goods again.
            switch (message.eventCode) {
                case 258:
                    setLoadState(LoadState.LOAD_NO_RESULT);
                    break;
                case 262:
                    page = 1;
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    setLoadState(LoadState.LOADING);
                    loadGoods(sortField);
                    break;
            }
        }
    }

    /**
     * Lists goods two to a row; items holds all loaded goods across pages in arrival order.
     */
    class ExchangeListAdapter extends BaseAdapter {
        public ArrayList<ProductInfo> items = new ArrayList<ProductInfo>();

        public ExchangeListAdapter(Context context) {
        }

        final PointsMallFragment fragment = PointsMallFragment.this;

        @Override
        public int getCount() {
            // Returns the item count, not the row count, so rows past the middle have no goods and
            // getView hides both halves there. With 5 items, rows 0 to 2 show goods and rows 3 and
            // 4 are GONE.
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
            // Rows are recycled, so each branch below sets visibility explicitly rather than
            // relying on the inflated state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_exchange_list, null);
            }

            // Each row shows the items at position * 2 and position * 2 + 1 side by side.
            View leftView = convertView.findViewById(R.id.id_exchange_item_left);
            View rightView = convertView.findViewById(R.id.id_exchange_item_right);

            if ((position * 2) < items.size()) {
                leftView.setVisibility(View.VISIBLE);
                ProductInfo mallInfo = items.get(position * 2);
                ImageView iv = (ImageView) convertView.findViewById(R.id.id_exchange_item_image);
                TextView points = (TextView) convertView.findViewById(R.id.id_exchange_item_points);
                TextView name = (TextView) convertView.findViewById(R.id.id_exchange_item_name);
                TextView leftNum = (TextView) convertView.findViewById(R.id.id_exchange_item_left_num);

                // Each image is half the screen width less 3 dp, with a 177:120 aspect. With 1080
                // px and 6 px for 3 dp, the width is 534 and the height is 534 * 120 / 177 = 362
                // after integer division.
                int imageWidth = UiUtil.screenWidth / 2 - UiUtil.dipToPx(3);

                int imageHeight = imageWidth * 120 / 177;
                iv.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
                ImageLoaderManager.getInstance().displayImageWithResId(mallInfo.smallImage, iv, 0);
                points.setText(mallInfo.point + "积分");
                name.setText(mallInfo.title);
                leftNum.setText("还剩" + mallInfo.left + "件");

                // The left cell uses ExchangeItemClickListener and the right cell
                // ExchangeDetailOpenListener, each given the adapter and that cell's product.
                leftView.setOnClickListener(new ExchangeItemClickListener(this, mallInfo));
                if ((position * 2 + 1) < items.size()) {
                    rightView.setVisibility(View.VISIBLE);
                    ProductInfo info = items.get(position * 2 + 1);
                    iv = (ImageView) convertView.findViewById(R.id.id_exchange_item_image_2);
                    points = (TextView) convertView.findViewById(R.id.id_exchange_item_points_2);
                    name = (TextView) convertView.findViewById(R.id.id_exchange_item_name_2);
                    leftNum = (TextView) convertView.findViewById(R.id.id_exchange_item_left_num_2);

                    imageWidth = UiUtil.screenWidth / 2 - UiUtil.dipToPx(3);
                    imageHeight = imageWidth * 120 / 177;
                    iv.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
                    ImageLoaderManager.getInstance().displayImageWithResId(info.smallImage, iv, 0);
                    points.setText(info.point + "积分");
                    name.setText(info.title);
                    leftNum.setText("还剩" + info.left + "件");
                    rightView.setOnClickListener(new ExchangeDetailOpenListener(this, info));
                } else {
                    // INVISIBLE keeps the right half's space in the layout, unlike the GONE used
                    // for rows with no goods.
                    rightView.setVisibility(View.INVISIBLE);
                }
            } else {
                leftView.setVisibility(View.GONE);
                rightView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is not resumed; nulling the field lets onResume
        // create a new executor, because a shut-down executor cannot be restarted.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scheduler == null) {
            // The first advance comes 4 seconds after resume, then every 4 seconds at a fixed
            // rate.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new AutoSlideRunnable(), 4L, 4L, TimeUnit.SECONDS);
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(getActivity());
        // The point total is requested on each resume only for logged-in users; otherwise the
        // header keeps what the home reply set.
        if (deviceInfo.isLoggedIn()) {
            loadAccountInfo();
        }
    }

    private ScheduledExecutorService scheduler;

    /**
     * Skips the request without any message when offline, unlike loadGoods, which shows a
     * no-network state.
     */
    private void loadAccountInfo() {
        if (NetworkUtil.checkNetwork(getActivity(), false)) {
            UserInfoApi.getInstance().requestInfoNumber(this);
        }
    }
}
