/*
 * Drives the app's screens end to end under Robolectric. Each test builds real activities, clicks
 * their views and waits on TestBackend's asynchronous answers (settle for a fixed time, await for
 * a condition) before it checks views, started intents, toasts, dialogs or the server's seed map.
 * The static helpers are shared with IndexRulesTest. fresh starts the server and records its host,
 * which every expected URL is built from. home waits until Home has its four server categories and
 * their lists are filled. shown and collect find the one on-screen copy of an id that pagers
 * repeat on every page. shares reads a share counter back from the seed.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseWebViewActivity;
import com.calrofen.customer.base.ChooseCityActivity;
import com.calrofen.customer.index.article.ArticleDetailActivity;
import com.calrofen.customer.index.article.MapMarkerActivity;
import com.calrofen.customer.index.game.GameTabFragment;
import com.calrofen.customer.index.game.GameTestListActivity;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.pointsmall.TestKit;
import com.calrofen.manager.AppUpdateManager;
import com.cyratec.customer.R;
import com.cyratec.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.TestBackend;

/**
 * Jobs S1-S11 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {

	/**
	 * Base URL that TestBackend.start returns, set in fresh before every test; expected web and
	 * download URLs are this value plus a path, so it must be set before any test builds one.
	 */
	static String host;
	/**
	 * The cast holds only while Robolectric runs the app's own MyApplication; tests use it for the
	 * secondary config, broadcasts and the shadowed system services.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before every test in both test classes, so each one starts with the server up and
		// its host recorded.
		fresh();
	}

	/** S1: a first launch asks for the shortcut and pages through the 4 guide pages into MainActivity. */
	@Test
	public void firstLaunchGuideToMain() throws Exception {
		// setup() takes the splash through create, start and resume; the 2000 ms settle is longer
		// than the 1.5 s a later launch waits, so a first launch that moved on by itself would
		// fail the first assertNull in the loop.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestBackend.settle(2000);
		// get(0) requires the shortcut request to be the first broadcast the app sent.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Each click turns one guide page; nothing may be started before the fourth click, so only
		// the last page leads on.
		for (int page = 0; page < 4; page++) {
			assertNull(shadowOf(splash).getNextStartedActivity());
			// Every guide page holds a view with this id, so shown picks the copy on the visible
			// page.
			shown(splash, R.id.splash_item_image).performClick();
			TestBackend.settle(100);
		}
		// getNextStartedActivity consumes the intent, so a second call would not see this start
		// again.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** S2: tabs, the "new" marker until 264, 265 picks a tab, a push click opens the article, back twice exits. */
	@Test
	public void mainTabs() throws Exception {
		// home blocks until the server's categories and their lists have arrived, so the later
		// event checks don't race the first load.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(main);
		// The marker must start visible; it is checked again after event 264.
		View marker = main.findViewById(R.id.main_tab_new_msg_warn);
		assertEquals(View.VISIBLE, marker.getVisibility());
		main.findViewById(R.id.main_tab_spread).performClick();
		TestBackend.settle(300);
		assertTrue(main.findViewById(R.id.spread_title_bar).isShown());
		// The spread pages must list their answers before the events below are posted.
		assertTrue(TestBackend.await(() -> listed(main)));
		// Event 265 with the string payload "3" must end with the user tab checked and its invite
		// row on screen.
		EventBus.getInstance().post(new EventMessage("index_eventsource", 265, "3"));
		TestBackend.settle(300);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_user)).isChecked());
		assertTrue(main.findViewById(R.id.user_item_invite).isShown());
		// No settle follows this post, so the assertion needs the marker hidden while the event is
		// delivered.
		EventBus.getInstance().post(new EventMessage("index_eventsource", 264, null));
		assertEquals(View.GONE, marker.getVisibility());

		// the push SDK hands a tapped notification to the handler the app gave it
		Field handler = PushAgent.class.getDeclaredField("clickHandler");
		// clickHandler is private in PushAgent, so reflection reads the handler the app registered
		// there.
		handler.setAccessible(true);
		com.umeng.message.a.a_2 push = new com.umeng.message.a.a_2();
		// The JSON payload carries specialId 201, which must come back below as the article id.
		push.u = "{\"type\":1,\"specialId\":\"201\",\"merchantId\":\"m1\"}";
		((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(app))).dealWithCustomAction(app, push);
		// The handler starts the screen through the application context, so the intent is read
		// from the app's shadow, not from main.
		Intent pushIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(push.u, pushIntent.getStringExtra(MainActivity.INTENT_FROM_UMENG_PUSH));
		// A second MainActivity built from that intent runs the launch-from-push path: the push
		// extra alone makes it start ArticleDetailActivity.
		MainActivity pushed = Robolectric.buildActivity(MainActivity.class, pushIntent).setup().get();
		Intent article = shadowOf(pushed).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("201", article.getStringExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID));
		// The pushed screen is brought to a loaded Home too, so its answers have all arrived
		// before the back presses are checked.
		home(pushed);

		// The first press only shows the exit hint toast and leaves the screen open; the second
		// press right after it finishes the screen.
		main.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** S3: categories become tabs, the located city is adopted, pull down reloads, a restored network reloads. */
	@Test
	public void homeTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = home(main).tabGroup;
		// Child 6 is the fourth category button: buttons sit at 0, 2, 4 and 6 with dividers at 1,
		// 3 and 5.
		assertEquals(7, tabs.getChildCount()); // 4 categories with dividers between
		assertEquals("游戏", ((RadioButton) tabs.getChildAt(6)).getText().toString());
		TextView city = (TextView) main.findViewById(R.id.main_title_bar).findViewById(R.id.base_title_city_text);
		// The city text changes only once the location result and its city lookup have answered.
		assertTrue(TestBackend.await(() -> "北京".equals(city.getText().toString())));
		PullToRefreshListView list = (PullToRefreshListView) shown(main, R.id.preferential_listview);
		ListView rows = list.getRefreshableView();
		assertTrue(TestBackend.await(() -> rows.getAdapter().getCount() == 5));

		// first is captured after the list has settled, so the identity check below can only pass
		// once a reload has replaced the row objects.
		TestBackend.settle(500);
		Object first = rows.getAdapter().getItem(0);
		// A 300 px downward drag on the pull-to-refresh wrapper, made by the pull helper below.
		pull(list, 300);
		// Child 0 of the wrapper is the refresh header, which must show the refreshing text while
		// the reload runs.
		assertEquals("正在刷新…", ((TextView) list.getChildAt(0)).getText().toString());
		assertTrue(TestBackend.await(() -> rows.getAdapter().getItem(0) != first)); // page 1 again
		assertEquals(5, rows.getAdapter().getCount());
		// The header hides once the reloaded page has arrived.
		assertTrue(TestBackend.await(() -> list.getChildAt(0).getVisibility() == View.GONE));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so the same object can be put back to simulate the
		// connection coming back.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the broadcast tells the app the connection is gone.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast, so the toast exists when it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法连接到网络", ShadowToast.getTextOfLatestToast());
		// Captured while offline, so the next check can pass only through a reload started by the
		// reconnect broadcast.
		Object before = rows.getAdapter().getItem(0);
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestBackend.await(() -> rows.getAdapter().getCount() == 5 && rows.getAdapter().getItem(0) != before));
		assertTrue(TestBackend.await(() -> listed(main)));
	}

	/** S4: the game tab's banner, recommend flipper and rows; the test list and a game's website. */
	@Test
	public void gameTabAndTestList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(main).tabGroup.getChildAt(6).performClick(); // the game tab
		TestBackend.settle(300);
		ListView rows = ((PullToRefreshListView) shown(main, R.id.id_points_mall_listview)).getRefreshableView();
		assertTrue(TestBackend.await(() -> rows.getAdapter().getCount() == 4)); // header + the 3 game articles
		// Two banners must also make two indicator dots and two recommend flipper children.
		assertEquals(2, ((ViewPager) shown(main, R.id.id_game_ad_viewpager)).getAdapter().getCount());
		assertEquals(2, ((RadioGroup) shown(main, R.id.id_game_ad_dot_radiogroup)).getChildCount());
		assertEquals(2, ((ViewFlipper) shown(main, R.id.id_game_viewflipper)).getChildCount());
		assertEquals("新游开测表", ((TextView) shown(main, R.id.id_game_new_test_text)).getText().toString());
		// Position 1 is the first game article after the header; getView with a null convertView
		// builds a fresh row, and its click must open article 301.
		rows.getAdapter().getView(1, null, rows).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("301", detail.getStringExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID));

		shown(main, R.id.id_game_new_test_container).performClick();
		// next settles, checks the started class and builds GameTestListActivity from that intent.
		Activity games = next(main, GameTestListActivity.class);
		ListView gameRows = ((PullToRefreshListView) games.findViewById(R.id.id_common_listview)).getRefreshableView();
		assertTrue(TestBackend.await(() -> gameRows.getAdapter().getCount() == 5));
		// Only the website button inside row 0 is clicked, not the row itself; it opens the game's
		// page under host with the game's name as title.
		gameRows.getAdapter().getView(0, null, gameRows).findViewById(R.id.id_game_website).performClick();
		Intent web = shadowOf(games).getNextStartedActivity();
		assertEquals("星海远征", web.getStringExtra(BaseWebViewActivity.EXTRA_TITLE));
		assertEquals(host + "game/401.html", web.getStringExtra(BaseWebViewActivity.EXTRA_URL));
	}

	/** S5: the Spread tab's two pages list the city's spreads: ranking (ended ones too, opened as paid) and running ones. */
	@Test
	public void spreadTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The spread tab is opened only after the app holds a secondary config id.
		assertTrue(TestBackend.await(() -> app.getSecondaryConfig().id != null));
		main.findViewById(R.id.main_tab_spread).performClick();
		TestBackend.settle(300);
		ListView ranking = ((PullToRefreshListView) shown(main, R.id.preferential_listview)).getRefreshableView();
		assertTrue(TestBackend.await(() -> ranking.getAdapter().getCount() == 4));
		ranking.getAdapter().getView(0, null, ranking).performClick(); // a spread is a paid article
		// The default of true means a missing extra also fails, so the extra must be present and
		// false.
		assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra(ArticleDetailActivity.EXTRA_IS_FREE_ARTICLE, true));
		((ViewGroup) main.findViewById(R.id.spread_tab_radio_group)).getChildAt(1).performClick();
		TestBackend.settle(300);
		// Looked up again because the pager's other page now holds the visible list with this id.
		ListView running = ((PullToRefreshListView) shown(main, R.id.preferential_listview)).getRefreshableView();
		assertTrue(TestBackend.await(() -> running.getAdapter().getCount() == 3));
	}

	/** S6: hot cities and letter groups; choosing one sets the city, both tabs show it and the spreads reload. */
	@Test
	public void chooseCity() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestBackend.await(() -> app.getSecondaryConfig().id != null));
		main.findViewById(R.id.main_tab_spread).performClick();
		TestBackend.settle(300);
		ListView ranking = ((PullToRefreshListView) shown(main, R.id.preferential_listview)).getRefreshableView();
		assertTrue(TestBackend.await(() -> ranking.getAdapter().getCount() == 4));

		// ChooseCityActivity is built on its own while main stays alive, so main must pick up the
		// choice without being rebuilt.
		Activity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		ViewGroup cities = (ViewGroup) choose.findViewById(R.id.change_city_container);
		assertTrue(TestBackend.await(() -> cities.getChildCount() == 6)); // hot cities + B, C, G, H, S
		ViewGroup hot = (ViewGroup) ((ViewGroup) choose.findViewById(R.id.choose_city_hot_city_container)).getChildAt(0);
		assertEquals(4, hot.getChildCount());
		// The second hot-city button; its click must set the secondary config's city and finish
		// the chooser.
		hot.getChildAt(1).performClick();
		assertTrue(choose.isFinishing());
		assertEquals("上海", app.getSecondaryConfig().cityName);
		// Both the Home and the Spread title bars must show the chosen city.
		for (int bar : new int[] {R.id.main_title_bar, R.id.spread_title_bar}) {
			assertEquals("上海", ((TextView) main.findViewById(bar).findViewById(R.id.base_title_city_text)).getText().toString());
		}
		// The ranking reloads for the new city, which has 3 entries instead of 4.
		assertTrue(TestBackend.await(() -> ranking.getAdapter().getCount() == 3));
		assertTrue(TestBackend.await(() -> listed(main))); // the pages reload for the new city
	}

	/** S7: article page and its links, favourite after login (the mistake: before it), share reported. */
	@Test
	public void articleDetail() throws Exception {
		// A free article; detail settles 800 ms so its info has answered.
		Activity detail = detail("101", true);
		WebView web = (WebView) detail.findViewById(R.id.article_detail_webview);
		assertEquals(host + "article/101.html", shadowOf(web).getLastLoadedUrl());
		// The reward row stays hidden for a plain article URL.
		assertEquals(View.GONE, detail.findViewById(R.id.article_detail_bonus_view).getVisibility());
		View follow = detail.findViewById(R.id.detail_bottom_bar_follow_container);
		follow.performClick();
		// Favouriting while logged out shows this toast and starts LoginActivity.
		assertEquals("您没有登录,请登录", ShadowToast.getTextOfLatestToast());
		// next builds the started LoginActivity, whose QQ button logs in through TestBackend.
		next(detail, LoginActivity.class).findViewById(R.id.login_by_qq).performClick();
		assertTrue(TestBackend.await(() -> DeviceInfo.getInstance(app).isLoggedIn()));
		// The same button again, now logged in, must turn the label into the favourited text.
		follow.performClick();
		TextView followText = (TextView) detail.findViewById(R.id.detail_bottom_bar_follow_text);
		assertTrue(TestBackend.await(() -> "已收藏".equals(followText.getText().toString())));

		// The counter is read just before sharing, so the +1 check holds whatever earlier tests
		// did to the seed.
		long shares = shares("101");
		detail.findViewById(R.id.detail_bottom_bar_share_container).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.article_detail_share_panel_container).getVisibility());
		detail.findViewById(R.id.invite_use_qq).performClick();
		assertTrue(TestBackend.await(() -> shares("101") == shares + 1));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel: link is taken over by the client (true) and opened as an ACTION_DIAL intent.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:01012345678"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
		// The first start is a plain article URL; only the second, with app=1&type=2&recommend=1
		// in its query, must show the reward row.
		client.onPageStarted(web, host + "article/101.html", null);
		client.onPageStarted(web, host + "article/201.html?app=1&type=2&recommend=1", null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.article_detail_bonus_view).getVisibility());
		TextView bonus = (TextView) detail.findViewById(R.id.article_detail_share_bonus);
		// The reward amount comes from the server, so the text is awaited instead of read right
		// away.
		assertTrue(TestBackend.await(() -> "转发奖励：0.50元".equals(bonus.getText().toString())));
	}

	/** S8: the web page screen shows intent_title/intent_url; zbbTarget links open a screen or pick a main tab. */
	@Test
	public void webPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Main is loaded first because the MainActivity?2 target below must switch a tab on this
		// living screen.
		home(main);
		Activity page = openWebPage();
		// The title bar shows EXTRA_TITLE and the web view loads EXTRA_URL unchanged.
		assertEquals("星海远征", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.income_guide_web);
		assertEquals(host + "game/401.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An ordinary link returns false, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(web, host + "game/402.html"));
		// A zbbTarget that names an activity class starts that activity and finishes the page.
		client.shouldOverrideUrlLoading(web, host + "x.html?zbbTarget=com.calrofen.customer.base.ChooseCityActivity");
		assertEquals(ChooseCityActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		// The previous page has finished, so a new one is built for the second target.
		page = openWebPage();
		web = (WebView) page.findViewById(R.id.income_guide_web);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				host + "x.html?zbbTarget=com.calrofen.customer.index.MainActivity%3F2");
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_points_mall)).isChecked());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	/** S9: the map marks the place, locates the device, draws the walk and hands the place to other maps. */
	@Test
	public void map() throws Exception {
		// Coordinates go in as strings; the same strings come back in the geo URI below.
		Intent intent = new Intent(app, MapMarkerActivity.class).putExtra("lat", "39.9087").putExtra("lng", "116.3975")
				.putExtra("address", "天安门广场");
		// Only created and started, not resumed, so the location button is pressed before any
		// device location exists.
		ActivityController<MapMarkerActivity> screen = Robolectric.buildActivity(MapMarkerActivity.class, intent).create().start();
		Activity map = screen.get();
		AMap amap = ((MapView) map.findViewById(R.id.map_marker)).getMap();
		map.findViewById(R.id.map_marker_location).performClick(); // before the first fix: no move to nowhere
		// Either the camera never moved or it moved to a real target; a move to a null target
		// fails.
		assertTrue(amap.camera == null || amap.camera.target != null);
		// Resuming starts locating; the settle lets the location and the walking route answer.
		screen.resume().visible();
		TestBackend.settle(300);
		assertEquals("天安门广场", amap.markers.get(0).getSnippet());
		assertEquals(4, amap.markers.size()); // place, my location, walk start and end
		assertEquals("终点", amap.markers.get(3).getSnippet());
		map.findViewById(R.id.map_marker_location).performClick();
		// 39.9042 is the device's location, not the place's 39.9087, so the button centres on the
		// device.
		assertEquals(39.9042, amap.camera.target.latitude, 1e-6);
		map.findViewById(R.id.map_marker_other_map).performClick();
		Intent other = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		// The URI is geo:lat,lng with the address as the q parameter, built from the three extras.
		assertEquals("geo:39.9087,116.3975?q=天安门广场", other.getDataString());
	}

	/** S4, S6, S7, S8, S9: a screen recreated as on a rotation shows its one restored fragment, not a second one on top. */
	@Test
	public void recreatedScreensShowOneFragment() throws Exception {
		// The five screens whose content sits in base_container.
		Class<?>[] screens = {ArticleDetailActivity.class, GameTestListActivity.class, MapMarkerActivity.class,
				BaseWebViewActivity.class, ChooseCityActivity.class};
		for (Class<?> screen : screens) {
			// One intent carries every extra any of the five screens reads, so a single builder
			// serves all of them.
			Intent intent = new Intent(app, screen).putExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID, "101")
					.putExtra("lat", "39.9087").putExtra("lng", "116.3975").putExtra("address", "天安门广场")
					.putExtra(BaseWebViewActivity.EXTRA_TITLE, "星海远征").putExtra(BaseWebViewActivity.EXTRA_URL, host + "game/401.html");
			// TestKit.recreate builds the screen again as on a rotation.
			Activity a = TestKit.recreate(screen.asSubclass(Activity.class), intent);
			// awaitAnswers waits until every request the recreated screen made has been answered.
			assertTrue(TestBackend.awaitAnswers());
			// Only for ChooseCityActivity, which must show the chosen city somewhere in its views;
			// the other screens skip the await through the short-circuit.
			assertTrue(!(a instanceof ChooseCityActivity) || TestBackend.await(() -> TestKit.find(a.getWindow().getDecorView(), "上海") != null));
			// Exactly one child in base_container; the screen's name in the message tells which
			// screen failed.
			assertEquals(screen.getSimpleName(), 1, ((ViewGroup) a.findViewById(R.id.base_container)).getChildCount());
		}
	}

	/** S3, S5: a tab whose view is made again on the same fragment (detached, attached) has one page per tab. */
	@Test
	public void remadeTabViewsHaveOnePagePerTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = home(main);
		main.findViewById(R.id.main_tab_spread).performClick();
		TestBackend.settle(300);
		assertTrue(TestBackend.await(() -> listed(main)));
		FragmentManager fm = main.getSupportFragmentManager();
		// The spread tab fragment is looked up by its tag "1".
		Fragment[] tabs = {home, fm.findFragmentByTag("1")};
		int[] pagers = {R.id.main_viewPager, R.id.spread_viewPager};
		// Home has four category pages and Spread two; a remade view must not double them.
		int[] pages = {4, 2};
		for (int i = 0; i < tabs.length; i++) {
			fm.beginTransaction().detach(tabs[i]).commit();
			// Executing after each commit destroys and remakes the view right away, so getView
			// below is the new view.
			fm.executePendingTransactions();
			fm.beginTransaction().attach(tabs[i]).commit();
			fm.executePendingTransactions();
			assertEquals(pages[i], ((ViewPager) tabs[i].getView().findViewById(pagers[i])).getAdapter().getCount());
		}
		// Every list, including those on the remade pages, must list its answer again.
		assertTrue(TestBackend.await(() -> listed(main)));
	}

	/** S10: a forced newer version from the server brings the dialog on Home; confirming downloads it; a later start asks again. */
	@Test
	public void updateCheck() throws Exception {
		// The seed's version map is changed in place; put returns the old values, which the
		// finally block restores so later tests see the original seed.
		Map<String, Object> version = (Map<String, Object>) TestBackend.seed().get("version");
		Object code = version.put("latestVersionCode", 2L);
		Object force = version.put("forceUpdate", "1");
		try {
			Field instance = AppUpdateManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null); // a cold start: a new process has no manager yet
			// The download provider package is registered with the shadow package manager so the
			// app finds it installed when it downloads.
			PackageInfo downloads = new PackageInfo();
			downloads.packageName = "com.android.providers.downloads"; // the device's download provider
			shadowOf(app.getPackageManager()).installPackage(downloads);

			ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
			// The dialog appears only after the version check has answered, so it is awaited.
			assertTrue(TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("更新1.0.0", shadowOf(dialog).getTitle().toString());
			// Here the negative button is the one that starts the download.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Idling the main looper runs the work the click posted, so the download request
			// exists when counted.
			shadowOf(Looper.getMainLooper()).idle();
			DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(dm).getRequestCount());
			// Exactly one request, for host plus download/app.apk.
			assertEquals(host + "download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

			home(first.get()); // the user leaves once Home has loaded: back twice, then the app is opened again
			first.get().finish();
			// finish then driving pause, stop and destroy tears the first screen down fully before
			// the second launch.
			first.pause().stop().destroy();
			ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
			// A different, showing dialog proves the second launch asked again.
			assertTrue(TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
			home(second.get());
			second.get().finish();
			second.pause().stop().destroy(); // leaving again unregisters nothing twice
		} finally {
			// Restored even when an assertion failed, since the seed map outlives this test.
			version.put("latestVersionCode", code);
			version.put("forceUpdate", force);
		}
	}

	/** S11: a WeChat share is reported only when WeChat answers success through WXEntryActivity. */
	@Test
	public void weChatCallback() throws Exception {
		// Read after detail has settled, so the +1 below counts only the WeChat answer.
		Activity detail = detail("105", true);
		long shares = shares("105");
		detail.findViewById(R.id.detail_bottom_bar_share_container).performClick();
		detail.findViewById(R.id.invite_use_weixin).performClick();
		// peek waits without consuming; the next line then takes the same intent.
		assertTrue(TestBackend.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent answer = shadowOf(detail).getNextStartedActivity(); // WeChat answers through the callback screen
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// WXEntryActivity has only been started, not run, so no share may be counted yet.
		TestBackend.settle(1000);
		assertEquals(shares, shares("105"));
		// A copy of the answer with error code -2; that screen must finish without reporting.
		Intent cancelled = new Intent(answer).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get().isFinishing());
		TestBackend.settle(1000);
		assertEquals(shares, shares("105"));
		// The unchanged answer, without an error code, is taken as success and reported once.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertTrue(TestBackend.await(() -> shares("105") == shares + 1));
	}

	// ---------------------------------------------------------------- helpers

	/** The stand-in up, and the app as on a fresh install in a new process, logged out. */
	static void fresh() throws Exception {
		// start returns the base URL that the host field keeps for the tests.
		host = TestBackend.start();
	}

	/** Home once the server's categories replaced the ones restored from SQLite and its pages list their articles. */
	public static HomeFragment home(MainActivity main) throws Exception {
		// HomeFragment is the fragment in main_container.
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
		// Four pages with a GameTabFragment last means the server's categories replaced the
		// restored ones.
		assertTrue(TestBackend.await(() -> home.fragmentList.size() == 4 && home.fragmentList.get(3) instanceof GameTabFragment));
		// Gives the new pages time to create their lists before listed checks them.
		TestBackend.settle(300);
		assertTrue(TestBackend.await(() -> listed(main)));
		return home;
	}

	/** Whether every article list on the screen (each page that its pagers made) shows its answer. */
	static boolean listed(Activity activity) {
		// Gathers every preferential_listview in the window, including those on pages off screen.
		List<View> lists = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), R.id.preferential_listview, lists);
		for (View v : lists) {
			ListAdapter rows = ((PullToRefreshListView) v).getRefreshableView().getAdapter();
			// A header view makes the outer adapter non-empty, so the wrapped adapter is checked
			// instead; one empty list makes the result false, and no lists at all gives true.
			if ((rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens ArticleDetailActivity for the id with free as the free-article flag, then settles 800
	 * ms so the article's answers have arrived.
	 */
	static Activity detail(String id, boolean free) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
				.putExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID, id).putExtra(ArticleDetailActivity.EXTRA_IS_FREE_ARTICLE, free);
		Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		TestBackend.settle(800);
		return detail;
	}

	/**
	 * The same title and URL as the game's website button, so the page shows game 401 under host.
	 */
	private Activity openWebPage() {
		Intent intent = new Intent(app, BaseWebViewActivity.class).putExtra(BaseWebViewActivity.EXTRA_TITLE, "星海远征")
				.putExtra(BaseWebViewActivity.EXTRA_URL, host + "game/401.html");
		return Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
	}

	/** How often the stand-in was told that this article was shared. */
	@SuppressWarnings("unchecked")
	static long shares(String id) {
		// The seed's articles are maps; ids compare as strings, and the Number cast accepts any
		// numeric type the counter holds.
		for (Map<String, Object> a : (List<Map<String, Object>>) TestBackend.seed().get("articles")) {
			if (id.equals(a.get("id"))) {
				return ((Number) a.get("shareCount")).longValue();
			}
		}
		// An unknown id fails the test instead of reading as zero shares.
		throw new AssertionError("no article " + id);
	}

	/** Builds the activity of this class that the given one started last. */
	static Activity next(Activity from, Class<? extends Activity> cls) throws Exception {
		// The settle lets a start posted by the click run before the intent is read.
		TestBackend.settle(100);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The intent is consumed here, so the calling test cannot read it again.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A finger drag of dy pixels over the view (down when positive). */
	static void pull(View v, float dy) {
		// Down, two moves and up make one drag gesture.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// y is 10 + dy * min(i, 2) / 2; for dy = 300 that gives 10, 160, 310 and 310, so the
			// last move and the up stay at the full distance.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, 10 + dy * Math.min(i, 2) / 2, 0));
		}
	}

	/** The view with this id that is on screen (a pager holds one per page). */
	static View shown(Activity activity, int id) {
		List<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, found);
		for (View v : found) {
			// isShown follows the parents' visibility, and the visible-rect check also drops views
			// scrolled off screen, such as pager pages beside the current one.
			if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
				return v;
			}
		}
		// The message names the id's resource entry, so the failing view is readable.
		throw new AssertionError("no view on screen with id " + activity.getResources().getResourceEntryName(id));
	}

	/**
	 * Depth-first, checking v itself before its children; views that are not ViewGroups end the
	 * loop at once.
	 */
	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, out);
		}
	}
}
