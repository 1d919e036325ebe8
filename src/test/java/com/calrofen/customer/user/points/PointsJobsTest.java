/*
 * Drives the points and task screens, built by Robolectric, against TestBackend. myPoints first
 * seeds a share, a read and an exchange through the API managers. It then checks the total, the
 * pager and tab group moving together, and which screen each row opens. taskCentre follows task
 * rows to their web pages, both with and without the task's app installed.
 * installListenerReleasedAtDestroy checks that the install receiver registered for a missing app
 * is gone once the screen is destroyed.
 */
package com.calrofen.customer.user.points;

import static com.calrofen.customer.pointsmall.TestKit.find;
import static com.calrofen.customer.pointsmall.TestKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.promo.GiftInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseWebViewActivity;
import com.calrofen.customer.pointsmall.ExchangeDetailActivity;
import com.calrofen.customer.pointsmall.TestKit;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.points.PointsMallApi;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.TestBackend;

/**
 * Jobs P1 and P2 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

	/** P1: the total, tabs and pager in step, each tab's list; rows open the exchange or the share points detail. */
	@Test
	public void myPoints() throws Exception {
		LoginResponse user = TestKit.signIn("13930000101");
		// Gives the account a share and a read of article 101. The read's 280 comes back as the
		// read reward in the share detail below.
		TestKit.shareAndRead(user, "101", 280);
		ResponseEvent[] exchanged = new ResponseEvent[1];
		// The exchange of goods 501 must succeed with code 0 before the screen opens, so its
		// record is listed when the total is read.
		PointsMallApi.getInstance().exchangeGoods(RuntimeEnvironment.getApplication(), e -> exchanged[0] = e, "501", "0");
		assertTrue(TestBackend.await(() -> exchanged[0] != null));
		assertEquals(0, ((GiftInfo) exchanged[0].data).code);

		// UiUtil.init fills in the screen sizes that the points screen reads when it lays out.
		UiUtil.init(RuntimeEnvironment.getApplication()); // screen sizes, as MainActivity reads them at start
		Activity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
		TextView total = points.findViewById(R.id.id_points_total);
		assertTrue(TestBackend.await(() -> "我的积分：0".equals(total.getText().toString())));
		ViewPager pager = points.findViewById(R.id.id_points_viewPager);
		RadioGroup tabs = points.findViewById(R.id.id_points_tab_radiogroup);
		// A fake drag left by 70% of the width passes the halfway point. The pager settles on page
		// 1, and the tab group must follow to the earn tab.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.id.id_points_tab_earn, tabs.getCheckedRadioButtonId());
		// Checking a tab works the other way: the pager moves to page 2 and the bar slides to two
		// thirds of the width. For a 300 px pager that is 300/3*2 = 200, allowing one pixel either
		// way.
		tabs.check(R.id.id_points_tab_exchange);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(pager.getWidth() / 3 * 2, points.findViewById(R.id.id_points_group_bar).getTranslationX(), 1);

		// Waiting for the exchange tab to show the goods record confirms that its list has loaded.
		// Its row must open the exchange detail with id 501.
		assertTrue(TestBackend.await(() -> find(pager, "兑换：视频会员月卡(已发放)") != null));
		row(find(pager, "兑换：视频会员月卡(已发放)")).performClick();
		Intent detail = shadowOf(points).getNextStartedActivity();
		assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("501", detail.getStringExtra("exchange_id"));

		// The article row opens the share points detail. Building that screen from the intent just
		// started shows both rewards, the 280 matching shareAndRead above.
		row(find(pager, "夏日冰品大盘点")).performClick();
		Activity share = Robolectric.buildActivity(SharePointsDetailActivity.class,
				shadowOf(points).getNextStartedActivity()).setup().get();
		assertNotNull(find(share.getWindow().getDecorView(), "分享奖励：+10积分"));
		assertNotNull(find(share.getWindow().getDecorView(), "阅读奖励：+280积分"));
	}

	/** P2: the daily and advanced tasks; a task opens its page, by user/task or (app installed) user/userInstallApp; the page's OK closes the screen. */
	@Test
	public void taskCentre() throws Exception {
		TestKit.signIn("13930000201");
		Activity tasks = Robolectric.buildActivity(TasksCenterActivity.class).setup().get();
		PullToRefreshListView list = tasks.findViewById(R.id.id_common_listview);
		// Finding the sign-in row means the task list has arrived, and both section headers must
		// be present with it.
		assertTrue(TestBackend.await(() -> find(list, "每日签到") != null));
		assertNotNull(find(list, "每日任务"));
		assertNotNull(find(list, "进阶任务"));

		row(find(list, "每日签到")).performClick();
		assertTrue(TestBackend.await(() -> shadowOf(tasks).peekNextStartedActivity() != null));
		// The daily task opens the plain task page URL.
		assertTrue(shadowOf(tasks).getNextStartedActivity().getStringExtra("intent_url").endsWith("/task/701.html"));

		// Registering a package under the task's package name makes the app count as installed.
		// Its task then opens by the installed-app request, and the page URL carries done=1.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.starsea";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		shadowOf(tasks.getPackageManager()).installPackage(app);
		// Scrolling to position 5 brings the advanced task's row into the laid-out views, where
		// find can reach it.
		list.getRefreshableView().setSelection(5);
		assertTrue(TestBackend.await(() -> find(list, "安装星海远征") != null));
		row(find(list, "安装星海远征")).performClick();
		assertTrue(TestBackend.await(() -> shadowOf(tasks).peekNextStartedActivity() != null));
		Intent page = shadowOf(tasks).getNextStartedActivity();
		assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("intent_url").endsWith("/task/705.html?done=1"));
		// An OK result from the page finishes the task screen.
		shadowOf(tasks).receiveResult(page, Activity.RESULT_OK, null);
		assertTrue(tasks.isFinishing());
	}

	/** P2: a task whose app is missing listens for its install until the screen is gone. */
	@Test
	public void installListenerReleasedAtDestroy() throws Exception {
		TestKit.signIn("13930000202");
		ActivityController<TasksCenterActivity> screen = Robolectric.buildActivity(TasksCenterActivity.class).setup();
		PullToRefreshListView list = screen.get().findViewById(R.id.id_common_listview);
		// Waits for the first answers, so the list is filled before it is scrolled.
		assertTrue(TestBackend.awaitAnswers());
		list.getRefreshableView().setSelection(5);
		assertTrue(TestBackend.await(() -> find(list, "安装星海远征") != null));
		// With the app not installed, the click starts the task page and registers exactly one
		// install receiver on the application.
		row(find(list, "安装星海远征")).performClick();
		assertTrue(TestBackend.await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null));
		assertEquals(1, installListeners());
		// finish, followed by the full pause, stop and destroy, must unregister that receiver and
		// bring the count back to zero.
		screen.get().finish();
		screen.pause().stop().destroy();
		assertEquals(0, installListeners());
	}

	/**
	 * Counts only receivers of the fragment's PackageReceiver type that are registered on the
	 * application.
	 */
	private static long installListeners() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof TaskListFragment.PackageReceiver).count();
	}
}
