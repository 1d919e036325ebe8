/*
 * Checks the rules the IndexJobsTest flows rest on: first launch against later launch, delayed row
 * pictures, how a category's count picks its page class, how a location result without a city is
 * handled, and each branch of a paid article's share status. It reuses IndexJobsTest's helpers
 * (fresh, home, shown, detail, shares, next) and the same TestBackend server, changing the seed
 * map or ImageLoaderManager's static switch only within a try block whose finally puts the old
 * value back.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.amap.api.location.AMapLocation;
import com.calrofen.cmn.entity.NamedEntry;
import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.index.article.ArticleFragment;
import com.calrofen.customer.index.game.GameTabFragment;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.manager.ImageLoaderManager;
import com.cyratec.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import server.TestBackend;

/**
 * The rules S1-S11 rest on: first against later launch, delayed pictures, the category-to-tab rule, the share status branches.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexRulesTest {

	@Before
	public void setUp() throws Exception {
		// The same reset as IndexJobsTest, so the server is up and host is set.
		IndexJobsTest.fresh();
	}

	/** A first launch stays for the guide; a later one sends no shortcut, shows no guide and goes on after 1.5 s. */
	@Test
	public void firstLaunchAgainstLaterLaunch() throws Exception {
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestBackend.settle(2000);
		// After 2000 ms nothing has been started and the plain splash image is gone, because a
		// first launch shows the guide instead.
		assertNull(shadowOf(first).getNextStartedActivity());
		assertEquals(View.GONE, first.findViewById(R.id.splash_imageview).getVisibility());

		// Built in the same test after the first one, so this launch counts as a later one.
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(((ViewPager) later.findViewById(R.id.splash_viewpager)).getAdapter());
		TestBackend.settle(2000);
		// Still one broadcast: the first launch's shortcut request; the later launch added none.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	/** With the delay-image switch on and the phone on mobile data, a Home row's picture waits for a tap; off, it loads at once. */
	@Test
	public void delayedPicturesOnMobileData() throws Exception {
		// The cache is cleared so the row's picture cannot come from an earlier load; the static
		// switch is put back in finally.
		ImageLoaderManager.getInstance().clearCache();
		ImageLoaderManager.delayLoadEnabled = true;
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			IndexJobsTest.home(main);
			ListView rows = ((PullToRefreshListView) IndexJobsTest.shown(main, R.id.preferential_listview)).getRefreshableView();
			assertTrue(TestBackend.await(() -> rows.getAdapter().getCount() == 5));
			// The first data row sits after the header rows.
			int first = rows.getHeaderViewsCount();
			ImageView image = rows.getAdapter().getView(first, null, rows).findViewById(R.id.article_item_image);
			// The placeholder set as background marks a picture waiting for the user.
			assertEquals(R.drawable.icon_load_image_mobile_network_default, shadowOf(image.getBackground()).getCreatedFromResId());
			assertFalse(loaded(image));
			// A tap on the placeholder starts the load.
			image.performClick();
			assertTrue(TestBackend.await(() -> loaded(image)));

			// Cleared again so the second check needs a new load too.
			ImageLoaderManager.getInstance().clearCache();
			ImageLoaderManager.delayLoadEnabled = false;
			ImageView later = rows.getAdapter().getView(first, null, rows).findViewById(R.id.article_item_image);
			// With the switch off, a freshly built row gets no click listener and loads its
			// picture by itself.
			assertFalse(later.hasOnClickListeners());
			assertTrue(TestBackend.await(() -> loaded(later)));
		} finally {
			ImageLoaderManager.delayLoadEnabled = false;
		}
	}

	/**
	 * Loaded means a BitmapDrawable that holds a bitmap.
	 */
	private static boolean loaded(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
	}

	/** Each category makes one page, in order: count 2 a game tab, any other count an article list. */
	@Test
	public void categoryCountPicksTheTab() throws Exception {
		HomeFragment home = IndexJobsTest.home(Robolectric.buildActivity(MainActivity.class).setup().get());
		CategoryList categories = new CategoryList();
		// Counts 1, 2, 0, 2 cover a count of 2 at an odd and an even position and two other
		// counts.
		int[] counts = {1, 2, 0, 2};
		for (int i = 0; i < counts.length; i++) {
			NamedEntry entry = new NamedEntry();
			entry.name = String.valueOf(i);
			// name holds the index and value the label; the tab text below must come from value.
			entry.value = "栏目" + i;
			entry.count = counts[i];
			categories.categories.add(entry);
		}
		// The list reaches the fragment as a response event, the same way a server answer does.
		home.onEvent(new ResponseEvent(0, categories, null, 7));
		Class<?>[] expected = {ArticleFragment.class, GameTabFragment.class, ArticleFragment.class, GameTabFragment.class};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], home.fragmentList.get(i).getClass());
		}
		TestBackend.settle(300);
		// Child 6 is the fourth tab button, so it must carry the fourth entry's label.
		assertEquals("栏目3", ((RadioButton) home.tabGroup.getChildAt(6)).getText().toString());
	}

	/** A fix with an address but no city name searches the whole country, as a failed fix does. */
	@Test
	public void fixWithoutCitySearchesTheCountry() throws Exception {
		HomeFragment home = IndexJobsTest.home(Robolectric.buildActivity(MainActivity.class).setup().get());
		// A location result with an address set and no city name.
		AMapLocation fix = new AMapLocation("lbs");
		fix.setAddress("东城区东华门街道");
		new CityLocationListener(home).onLocationChanged(fix);
		// The city becomes the whole-country name, the same outcome as a failed location.
		assertEquals("全国", home.cityName);
		TestBackend.settle(1000); // the search's answer
	}

	/** Paid article: 4 offers login or sharing without reward, 1 only hints, 0 shares, others offer a free share. */
	@Test
	public void shareStatusBranches() throws Exception {
		// A paid article (free false), opened while logged out.
		Activity detail = IndexJobsTest.detail("202", false);
		long shares = IndexJobsTest.shares("202");

		AlertDialog notLoggedIn = shareWithQq(detail);
		// Logged out: the dialog offers sharing without a reward on its negative button, and the
		// positive one leads to login.
		assertEquals("无偿分享", notLoggedIn.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		notLoggedIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the posted start of LoginActivity before next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		IndexJobsTest.next(detail, LoginActivity.class).findViewById(R.id.login_by_qq).performClick();
		assertTrue(TestBackend.await(() -> DeviceInfo.getInstance(detail).isLoggedIn()));

		Map<String, Object> seed = TestBackend.seed();
		// A daily limit of 0 makes the share info answer that today's rewards are used up; the old
		// limit is restored in finally.
		Object limit = seed.put("dailyShareLimit", 0L); // the day's rewarded shares are used up
		try {
			AlertDialog hint = shareWithQq(detail);
			assertEquals("今日分享奖励次数已用完，明天再来吧", shadowOf(hint).getMessage().toString());
			assertEquals("确定", hint.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} finally {
			seed.put("dailyShareLimit", limit);
		}
		// Neither the login dialog nor the hint counted a share.
		assertEquals(shares, IndexJobsTest.shares("202"));

		// Logged in with the limit restored, the share goes out with no dialog and is counted
		// once.
		assertNull(shareWithQq(detail));
		assertTrue(TestBackend.await(() -> IndexJobsTest.shares("202") == shares + 1));

		AlertDialog rewarded = shareWithQq(detail); // 2: this article was rewarded already
		assertEquals("您已分享过该文章，本次分享没有奖励", shadowOf(rewarded).getMessage().toString());
		// Confirming shares anyway, without a reward, and the share is still counted.
		rewarded.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestBackend.await(() -> IndexJobsTest.shares("202") == shares + 2));
	}

	/** Picks QQ on the share panel and answers the dialog the share info brought, if any. */
	private static AlertDialog shareWithQq(Activity detail) throws Exception {
		detail.findViewById(R.id.invite_use_qq).performClick();
		// 1500 ms gives the share info answer time to arrive and bring its dialog.
		TestBackend.settle(1500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may be one already dismissed, so only a showing dialog is returned;
		// otherwise null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
