/*
 * Builds the home screen: a title bar showing the city, a radio-button tab strip and a ViewPager
 * holding one fragment per content category. On creation it restores the user, the city and the
 * categories from the local SQLite tables, so tabs appear before any reply arrives. It then
 * registers a connectivity receiver, starts location and listens on the event bus for city
 * changes. Network replies refresh this state: request type 7 replaces the category list, its
 * table and the pager fragments. Request type 21 adopts a server city config when no city is saved
 * or the saved name differs, then reloads that city's style data. The app-wide category list,
 * fragmentList and the tab ids stay aligned by index.
 */
package com.calrofen.customer.index;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocationListener;
import com.cyratec.customer.R;
import com.calrofen.cmn.adapter.CategoryPagerAdapter;
import com.calrofen.cmn.entity.NamedEntry;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.index.article.ArticleFragment;
import com.calrofen.customer.index.game.GameTabFragment;
import com.calrofen.manager.AppUpdateManager;
import com.calrofen.manager.FansSubscribeManager;
import com.calrofen.manager.FansTypeManager;
import com.calrofen.manager.LocationManager;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableCategory;
import com.calrofen.manager.db.TableCity;
import com.calrofen.manager.db.TableUser;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements EventListener
{
    private TitleBarView titleBar;

    MyApplication app;
    RadioGroup tabGroup;
    HorizontalScrollView tabBarScroll;
    View tabBar;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    /**
     * Set by CityLocationListener just before it starts each city search.
     */
    String cityName;

    /**
     * NetworkChangeReceiver sets this when connectivity drops and clears it when connectivity
     * returns, so the reconnect event 262 is posted only after a loss.
     */
    boolean networkUnavailable = false;

    /**
     * Counts consecutive type-21 replies that arrive without a city code, and goes back to 0 once
     * a reply is handled.
     */
    private int retryCount = 0;

    @Override
    public void onEvent(ResponseEvent e)
    {
        super.onEvent(e);

        switch (e.requestType)
        {
            case 7:

                CategoryList categoryList = (CategoryList) e.data;
                if (categoryList != null)
                {

                    // Only code 0 replaces anything. Other codes keep the cached tabs.
                    if (categoryList.code == 0)
                    {
                        app.setCategoryList(categoryList);
                        //缓存到本地
                        SqliteDao<TableCategory> categoryDao = new SqliteDao<TableCategory>(this.getActivity(),
                                this.getDatabaseHelper(), TableCategory.class);
                        //清空当前表
                        categoryDao.delete();
                        // The table was just wiped and is refilled here, so the next cold start in
                        // onCreateView restores exactly this list.
                        for (NamedEntry entry : categoryList.categories)
                        {
                            categoryDao.insert(new TableCategory(entry));
                        }
                        
                        // pagerAdapter stays null until onCreateView has run; once it exists, the
                        // fragments are rebuilt one for one with the new categories.
                        if (pagerAdapter != null)
                        {
                            fragmentList.clear();
                            
                            for (int index = 0; index < categoryList.categories.size(); index++)
                            {
                                // Only count 2 selects GameTabFragment; 1 and every other value
                                // get an ArticleFragment. Example: counts [1, 2, 5] give Article,
                                // Game, Article.
                                if (categoryList.categories.get(index).count==1) 
                                {
                                    //每个栏目一个Fragment
                                    fragmentList.add(new ArticleFragment());
                                } else if (categoryList.categories.get(index).count==2) 
                                {
                                    fragmentList.add(new GameTabFragment());
                                }
                                else {
                                    //每个栏目一个Fragment
                                    fragmentList.add(new ArticleFragment());
                                }
                                 
                            }
                            // The tab and pager refresh is posted to the handler instead of
                            // running inline, and only after fragmentList already holds the new
                            // fragments.
                            handler.post(new IndexRefreshRunnable(this, categoryList));
                        }
                    }
                }
                break;
            case 21:
                ListItem mainConfig = (ListItem) e.data;
                if (mainConfig != null)
                {
                    // 冷启动，重试机制：最多重试3次，之后按当前结果处理
                    if (("".equals(mainConfig.cityCode) || mainConfig.cityCode == null) && retryCount < 3)
                    {
                        // Example: four replies in a row without a city code retry with retryCount
                        // 1, 2 and 3, and the fourth falls through and is handled as it is. new
                        // Handler() binds to the calling thread's looper, so that thread must have
                        // one.
                        retryCount++;
                        new Handler().postDelayed(new IndexLoadRunnable(this), 0);
                        break;
                    }

                    retryCount = 0;
                    // The saved secondary city name decides what happens. An empty name means no
                    // city was chosen, so the server config is adopted, and a different name
                    // replaces it too. An equal name leaves everything untouched and skips
                    // loadCityInfo.
                    String city = app.getSecondaryConfig().cityName;
                    if (city == null || "".equals(city))
                    {
                        // Main and secondary configs get the same object, and the single TableCity
                        // row is replaced so that onCreateView restores this city next time.
                        app.setMainConfig(mainConfig);
                        app.setSecondaryConfig(mainConfig);
                        titleBar.setCityName(mainConfig.cityName);
                        SqliteDao<TableCity> cityDao = new SqliteDao<TableCity>(this.getActivity(), getDatabaseHelper(),
                                TableCity.class);

                        //清空当前表
                        cityDao.delete();
                        //把当前保存的数据改成冷启动后的最新城市
                        cityDao.insert(new TableCity(mainConfig));

                        //加载当前城市的风格信息
                        loadCityInfo(mainConfig.cityCode);
                    }
                    else
                    {
                        if (!city.equals(mainConfig.cityName))
                        {
                            app.setMainConfig(mainConfig);
                            app.setSecondaryConfig(mainConfig);
                            titleBar.setCityName(mainConfig.cityName);
                            SqliteDao<TableCity> cityDao = new SqliteDao<TableCity>(this.getActivity(), getDatabaseHelper(),
                                    TableCity.class);

                            //清空当前表
                            cityDao.delete();
                            //把当前保存的数据改成冷启动后的最新城市
                            cityDao.insert(new TableCity(mainConfig));

                            //加载当前城市的风格信息
                            loadCityInfo(mainConfig.cityCode);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Both receivers are unregistered here, so they must have been registered earlier, or
        // unregisterReceiver throws; the update receiver is dropped once unregistered.
        if (networkReceiver != null)
        {
            this.getActivity().unregisterReceiver(networkReceiver);
        }
        if (AppUpdateManager.getInstance(this.getActivity()).receiver != null)
        {
            this.getActivity().unregisterReceiver(AppUpdateManager.getInstance(this.getActivity()).receiver);
            AppUpdateManager.getInstance(this.getActivity()).receiver = null;
        }

        // Must match the source and code 260 registered at the end of onCreateView.
        EventBus.getInstance().unregister(this, "index_eventsource", 260);
    }

    /**
     * Kept index-aligned with app.getCategoryList().categories and with the tabs built in initTabs.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    boolean dragging = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is inflated without a parent, so the layout params declared on its root are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_main, null);

        // UiUtil must be initialised here, before initTabs reads UiUtil.screenWidth.
        UiUtil.init(this.getActivity());
        app = (MyApplication) getActivity().getApplication();

        initTitleBar(view);

        //获取用户信息
        SqliteDao<TableUser> userDao = new SqliteDao<TableUser>(this.getActivity(), getDatabaseHelper(),
                TableUser.class);
        // Only the first user row is used, and only when its sid is non-empty; it is copied into a
        // LoginResponse and passed to cacheLogin.
        List<TableUser> userInfo = userDao.queryAll();
        if (userInfo != null && userInfo.size() > 0)
        {
            TableUser localUser = userInfo.get(0);
            if (localUser != null && !"".equals(localUser.sid) && localUser.sid != null)
            {
                LoginResponse loginUser = new LoginResponse();
                loginUser.uid = localUser.uid;
                loginUser.sid = localUser.sid;
                loginUser.nickname = localUser.nick;
                loginUser.phone = localUser.phone;
                loginUser.avatar = localUser.headPic;

                cacheLogin(loginUser);
            }
        }

        // 设置城市信息
        SqliteDao<TableCity> cityDao = new SqliteDao<TableCity>(this.getActivity(), getDatabaseHelper(),
                TableCity.class);
        // The first city row, if there is one, seeds both main and secondary configs. This lets
        // the title and the loadCityInfo call below use a saved city before any network reply.
        List<TableCity> cityInfo = cityDao.queryAll();

        if (cityInfo != null && cityInfo.size() > 0)
        {
            TableCity localCity = cityInfo.get(0);
            app.setMainConfig(localCity.getCurrentCityData());
            app.setSecondaryConfig(localCity.getCurrentCityData());
            titleBar.setCityName(app.getSecondaryConfig().cityName);
        }

        // 设置栏目数据
        SqliteDao<TableCategory> categoryDao = new SqliteDao<TableCategory>(this.getActivity(), getDatabaseHelper(),
                TableCategory.class);
        List<TableCategory> result = categoryDao.queryAll();
        // fragmentList is rebuilt from scratch here, because initTabs and the adapter both read it
        // below.
        fragmentList.clear();
        if (result != null && result.size() > 0)
        {
            CategoryList categoryList = new CategoryList();
            NamedEntry entry;
            for (TableCategory category : result)
            {
                entry = new NamedEntry();
                // Column mapping: name holds the category id and value holds the text shown on the
                // tab.
                entry.name = category.getCategoryId();
                entry.value = category.getCategoryName();
                categoryList.categories.add(entry);
            }
            app.setCategoryList(categoryList);

            // Cached rows carry no count, so every restored category gets an ArticleFragment;
            // GameTabFragment can only appear after a type-7 reply.
            for (int index = 0; index < result.size(); index++)
            {
                
                fragmentList.add(new ArticleFragment());
            }
        }
        else
        {
            // With no cached categories, a single "全部精选" tab with id "0" is used. The list is
            // therefore never empty, and initTabs never divides by zero.
            NamedEntry entry;
            CategoryList categoryList = new CategoryList();
            entry = new NamedEntry();
            entry.name = "0";
            entry.value = "全部精选";
            categoryList.categories.add(entry);

            //每个栏目一个Fragment
            fragmentList.add(new ArticleFragment());

            app.setCategoryList(categoryList);
        }

        tabGroup = (RadioGroup) view.findViewById(R.id.main_tab_radio_group);
        initTabs();

        tabBarScroll = (HorizontalScrollView) view.findViewById(R.id.main_tab_bar_scrollview);

        viewPager = (ViewPager) view.findViewById(R.id.main_viewPager);

        pagerAdapter = new CategoryPagerAdapter(getFragmentManager(), "adapter_from_main");

        pagerAdapter.setData(fragmentList, app.getCategoryList());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(pageChangeListener);

        tabBar = view.findViewById(R.id.main_group_tab_bar);

        //获取单个Tab的宽度以便调整格式
        int tabWidth = UiUtil.spToPx(getActivity(), 60.0F);
        // tabWidth keeps its 60sp fallback when the strip has no tabs.
        LinearLayout.LayoutParams tabBarParams = null;
        // Child 0 is always the first category's tab, because dividers only come before later
        // tabs. It is measured without constraints to get its natural width.
        if (tabGroup.getChildCount() > 0)
        {
            View firstTab = tabGroup.getChildAt(0);
            firstTab.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tabWidth = firstTab.getMeasuredWidth();
            tabBarParams = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        tabBarParams = new LinearLayout.LayoutParams(UiUtil.spToPx(getActivity(), 60.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //居中显示
        tabBarParams.leftMargin = (tabWidth - UiUtil.spToPx(getActivity(), 60.0F)) / 2;

        // The indicator is always 60sp wide. Example: a 200px first tab with 60sp = 150px gives a
        // left margin of (200 - 150) / 2 = 25px, centring the bar under that tab. A tab narrower
        // than 60sp gives a negative margin.
        tabBar.setLayoutParams(tabBarParams);

        //注册网络状态改变监听服务
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver call in onDestroy.
        this.getActivity().registerReceiver(networkReceiver, intentFilter);

        //加载城市信息
        if (app.getSecondaryConfig().cityCode != null && !"".equals(app.getSecondaryConfig().cityCode))
        {
            loadCityInfo(app.getSecondaryConfig().cityCode);
        }

        requestDeviceId();

        // Location starts only if the network is available right now; otherwise no location-based
        // city search runs from here.
        registerLocationListener();

        //检查软件更新
        AppUpdateManager.getInstance(this.getActivity()).checkUpdate();

        // Registration comes last, after the title bar and the city data that the 260 handler
        // reads are ready.
        EventBus.getInstance().register(this, "index_eventsource", 260);
        return view;
    }

    private void initTitleBar(View view)
    {
        titleBar = (TitleBarView) view.findViewById(R.id.main_title_bar);
        titleBar.setOnTitleBarListener(this);
        titleBar.setBottomLineInvisible();
        titleBar.setTitle(this.getResources().getString(R.string.app_name));
        titleBar.setCityViewVisible();
        titleBar.setTaskCenterShow();
        titleBar.setTitleColor(this.getResources().getColor(R.color.color_white));
        titleBar.setTitleBackground(this.getResources().getColor(R.color.color_app_main));
    }

    /**
     * Does nothing while offline. The style data for cityCode is then skipped until the next call,
     * such as a city-change event or a type-21 reply.
     */
    private void loadCityInfo(String cityCode)
    {
        // 判断当前网络
        if (NetworkUtil.isNetworkAvailable(getActivity(), false))
        {
            // 刷新风格信息
            FansTypeManager.getInstance().loadFansTypes(this, cityCode);
        }
    }

    private void registerLocationListener()
    {
        // 判断当前网络
        if (NetworkUtil.isNetworkAvailable(getActivity(), false))
        {
            // 开始定位
            LocationManager.getInstance().startLocationWithListener(locationListener);
        }

    }

    private void requestDeviceId()
    {
        FansSubscribeManager.getInstance().subscribeFans(this.getActivity());
    }

    /**
     * Both callback objects hold this fragment and read or write its fields directly.
     */
    private AMapLocationListener locationListener = new CityLocationListener(this);

    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Rebuilds the tab strip from app.getCategoryList(), so that list must be set first and must
     * hold at least one category. Tab i gets view id i and sits at child index 2i, because a 1px
     * divider is inserted before every tab after the first. removeAllViews lets the method run
     * again after the categories change.
     */
    final void initTabs()
    {

        RadioButton tab;
        View splitLine;
        tabGroup.removeAllViews();

        RadioGroup.LayoutParams params;

        // Up to four categories share the screen width equally, e.g. 1080 / 3 = 360px each. With
        // more categories each tab wraps its text, gets 6dp side margins and relies on the scroll
        // view.
        if (app.getCategoryList().categories.size() <= 4)
        {
            int tabWidth = UiUtil.screenWidth / app.getCategoryList().categories.size();
            params = new RadioGroup.LayoutParams(tabWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiUtil.dipToPx(6.0F);
            params.rightMargin = UiUtil.dipToPx(6.0F);
        }

        for (int i = 0; i < app.getCategoryList().categories.size(); i++)
        {
            tab = new RadioButton(this.getActivity());
            tab.setGravity(Gravity.CENTER);
            tab.setButtonDrawable(android.R.color.transparent);
            tab.setTextColor(this.getResources().getColorStateList(R.drawable.selector_title_bar_text));
            tab.setText(app.getCategoryList().categories.get(i).value);
            // The id equals the category index, so a tab's id matches its position in fragmentList
            // and in the pager.
            tab.setId(i);
            // The first tab starts checked and larger, at 15sp against 13sp for the rest.
            if (i == 0)
            {
                tab.setTextSize(15);
                tab.setChecked(true);
            }
            else
            {
                tab.setTextSize(13);
                //分隔符
                splitLine = new View(this.getActivity());
                splitLine.setBackgroundColor(this.getResources().getColor(R.color.color_divider_line_innerside));
                RadioGroup.LayoutParams splitLineParams = new RadioGroup.LayoutParams(1,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                splitLineParams.topMargin = UiUtil.dipToPx(13.0F);
                splitLineParams.bottomMargin = UiUtil.dipToPx(13.0F);
                tabGroup.addView(splitLine, splitLineParams);
            }

            tabGroup.addView(tab, params);
        }

        tabGroup.setOnCheckedChangeListener(new IndexTabCheckListener(this));
    }

    int tabScrollX = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new IndexPageChangeListener(this);

    @Override
    public void onEvent(EventMessage msg)
    {
        switch (msg.eventCode)
        {
            // 城市切换
            case 260:

                // Reads the already-updated secondary config: its name goes into the title and its
                // city code drives loadCityInfo.
                ListItem currentCity = app.getSecondaryConfig();
                titleBar.setCityName(currentCity.cityName);
                //加载城市信息
                loadCityInfo(app.getSecondaryConfig().cityCode);

                break;

            default:
                break;
        }

    }

}
