/*
 * Runs income jobs I1 to I4 through the real activities under Robolectric. Most tests sign in a
 * distinct phone number through TestKit, so each account has its own income, and record activity
 * with TestKit.shareAndRead. They then build the screens and poll with TestBackend.await until
 * answers show up. The asserted figures fit 0.50 for the share plus 0.05 per read: 1, 2 and 3
 * reads give 0.55, 0.60 and 0.65, and 200 give 10.50. A click is followed by reading the Intent it
 * started and building the next screen from that Intent.
 */
package com.calrofen.customer.income;

import static com.calrofen.customer.pointsmall.TestKit.find;
import static com.calrofen.customer.pointsmall.TestKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrofen.cmn.model.account.IncomeSummary;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.pointsmall.AddAddressActivity;
import com.calrofen.customer.pointsmall.ExchangeDetailActivity;
import com.calrofen.customer.pointsmall.LotteryActivity;
import com.calrofen.customer.pointsmall.TestKit;
import com.calrofen.manager.IncomeManager;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import lecho.lib.hellocharts.view.LineChartView;
import server.TestBackend;

/**
 * Jobs I1-I4 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

	/** I1: the total and today's income; a touched chart point toasts its value; the detail button and the top panel. */
	@Test
	public void myIncome() throws Exception {
		LoginResponse user = TestKit.signIn("13930000111");
		TestKit.shareAndRead(user, "201", 2);
		Activity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		TextView total = income.findViewById(R.id.income_total_text);
		// The total arrives asynchronously, so await polls until it reads 0.60, which is 0.50 plus
		// 2 reads at 0.05.
		assertTrue(TestBackend.await(() -> "0.60".equals(total.getText().toString())));
		assertEquals("0.60", ((TextView) income.findViewById(R.id.income_today_text)).getText().toString());

		TestBackend.settle(300);
		LineChartView chart = income.findViewById(R.id.income_chart);
		float dp = income.getResources().getDisplayMetrics().density;
		// The touch lands 36 dp right of the left padding and 24 dp above the bottom padding,
		// converted to pixels by density. For example, at density 2 with padding 0, x is 72.
		float x = chart.getPaddingLeft() + 36 * dp;
		float y = chart.getHeight() - chart.getPaddingBottom() - 24 * dp;
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Today's income is not on the chart, whose days run from yesterday back (see
		// IncomeRulesTest.chartLabels), so the touched point toasts 0.0.
		assertEquals("0.0", ShadowToast.getTextOfLatestToast());

		// A click records the started Intent without running the activity; getNextStartedActivity
		// takes these Intents off in order.
		income.findViewById(R.id.income_detail).performClick();
		assertEquals(IncomeListActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
		income.findViewById(R.id.income_top_panel).performClick();
		Intent verify = shadowOf(income).getNextStartedActivity();
		assertEquals(SafetyVerifyActivity.class.getName(), verify.getComponent().getClassName());
		// The panel passes the shown income, 0.60, as income_withdraw_max.
		assertEquals("0.60", verify.getStringExtra("income_withdraw_max"));
	}

	/** I2: a day's row (date, shares, reads, invites, amount) opens the day's articles. */
	@Test
	public void incomeList() throws Exception {
		LoginResponse user = TestKit.signIn("13930000121");
		TestKit.shareAndRead(user, "201", 3);
		Activity list = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
		View rows = list.findViewById(R.id.income_list_listview);
		// Day rows are keyed by yyyy-MM-dd, so today's row is found by the formatted current date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(TestBackend.await(() -> find(rows, today) != null));
		// These are the values for one share and 3 reads: 0.50 + 3 × 0.05 = 0.65, with no invites.
		for (String text : new String[] {"￥0.65", "转发：1", "阅读：3", "邀请：0"}) {
			assertNotNull(text, find(rows, text));
		}
		row(find(rows, today)).performClick();
		Intent day = shadowOf(list).getNextStartedActivity();
		assertEquals(today, day.getStringExtra("income_article_date"));
		// The article list is built from the started Intent, so it loads the articles for exactly
		// that date.
		Activity articles = Robolectric.buildActivity(IncomeArticleListActivity.class, day).setup().get();
		View articleRows = articles.findViewById(R.id.income_list_listview);
		assertTrue(TestBackend.await(() -> find(articleRows, "新店开业全场五折") != null));
	}

	/** I3: the code to the session's phone with its 60 s countdown; the withdrawal lowers the balance; the completion screen. */
	@Test
	public void withdraw() throws Exception {
		LoginResponse user = TestKit.signIn("13930000131");
		// 200 reads make the balance 10.50, which matches the ceiling passed below and leaves 0.50
		// after withdrawing 10.
		TestKit.shareAndRead(user, "201", 200);
		Activity verify = Robolectric.buildActivity(SafetyVerifyActivity.class,
				new Intent().putExtra("income_withdraw_max", "10.50")).setup().get();
		// The phone shown comes from the signed-in session; the Intent carries only the ceiling.
		assertEquals("手机号码： 13930000131", ((TextView) verify.findViewById(R.id.safety_verify_phone)).getText().toString());
		Button getCode = verify.findViewById(R.id.safety_verify_get_code);
		getCode.performClick();
		// Waits 1.5 s so the code request has answered and the button has switched to its
		// countdown.
		TestBackend.settle(1500);
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith(")再次获取"));
		// Advancing the main looper by the full 60 s countdown re-enables the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());
		((TextView) verify.findViewById(R.id.safety_verify_input_code)).setText(TestBackend.smsCode("withdraw", user.phone));
		verify.findViewById(R.id.safety_verify_submit).performClick();
		// A correct code finishes the verify screen and starts the withdraw form, whose Intent
		// builds the next activity.
		assertTrue(TestBackend.await(verify::isFinishing));

		Activity form = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
		input(form, R.id.withdraw_account_input_bar).setText("zfb13930000131@example.com");
		input(form, R.id.withdraw_name_input_bar).setText("王小明");
		input(form, R.id.withdraw_money_input_bar).setText("10");
		form.findViewById(R.id.withdraw_submit).performClick();
		// A successful submit finishes the form and starts the completion screen, which shows the
		// entered values.
		assertTrue(TestBackend.await(form::isFinishing));
		Activity done = Robolectric.buildActivity(WithDrawCompleteActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("支付宝账号：zfb13930000131@example.com", text(done, R.id.withdraw_complete_account));
		assertEquals("支付宝姓名：王小明", text(done, R.id.withdraw_complete_account_name));
		assertEquals("提现金额：10", text(done, R.id.withdraw_complete_account_money));

		ResponseEvent[] income = new ResponseEvent[1];
		// A direct call through IncomeManager confirms the balance: 10.50 minus 10 leaves 0.50.
		IncomeManager.getInstance().loadIncome(e -> income[0] = e);
		assertTrue(TestBackend.await(() -> income[0] != null));
		assertEquals("0.50", ((IncomeSummary) income[0].data).total);
	}

	/** I4: the guide screen (declared in the manifest) shows the income guide page; My income's guide button opens it as a web page. */
	@Test
	public void incomeGuide() throws Exception {
		Activity guide = Robolectric.buildActivity(IncomeGuideActivity.class).setup().get();
		// getActivityInfo throws NameNotFoundException for an undeclared activity, so a non-null
		// result means the manifest declares it.
		assertNotNull(guide.getPackageManager().getActivityInfo(new ComponentName(guide, IncomeGuideActivity.class), 0));
		assertNotNull(find(guide.getWindow().getDecorView(), "收益指引"));
		WebView page = guide.findViewById(R.id.income_guide_web);
		assertEquals(guide.getString(R.string.income_guide_url), shadowOf(page).getLastLoadedUrl());

		Activity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		View button = income.findViewById(R.id.base_title_guide);
		// isShown needs the view and all its ancestors visible, so the guide button is really on
		// screen.
		assertTrue(button.isShown());
		button.performClick();
		assertEquals(guide.getString(R.string.income_guide_url), shadowOf(income).getNextStartedActivity().getStringExtra("intent_url"));
	}

	/** I2: a pull-down whose page comes back empty (here: another account, with no income) empties the lists at once. */
	@Test
	public void emptyRefreshClearsTheLists() throws Exception {
		LoginResponse user = TestKit.signIn("13930000161");
		TestKit.shareAndRead(user, "201", 1);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Activity list = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
		Activity articles = Robolectric.buildActivity(IncomeArticleListActivity.class,
				new Intent().putExtra("income_article_date", today)).setup().get();
		// Both screens use the income_list_listview id in their own layouts.
		PullToRefreshListView days = list.findViewById(R.id.income_list_listview);
		PullToRefreshListView rows = articles.findViewById(R.id.income_list_listview);
		assertTrue(TestBackend.await(() -> find(days, today) != null && find(rows, "新店开业全场五折") != null));

		TestKit.signIn("13930000162");
		for (PullToRefreshListView view : new PullToRefreshListView[] {days, rows}) {
			// Each list gets twelve events, 50 ms apart: DOWN at y 100, ten MOVEs 60 px apart to y
			// 700, and UP there. Together they make a 600 px pull-down that triggers the refresh.
			for (int i = 0; i <= 11; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 100, 100 + 60 * Math.min(i, 10), 0));
			}
			assertTrue(TestBackend.await(() -> view.getRefreshableView().getAdapter().isEmpty()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, before the pull's end 200 ms on
			// No child rows remain, so the list view itself has dropped the old rows, not just the
			// adapter.
			assertEquals(0, view.getRefreshableView().getChildCount());
		}
	}

	/** Each income and points-mall screen recreated as a rotation does shows one fragment, once its answers are in. */
	@Test
	public void recreatedScreensShowOneFragment() throws Exception {
		LoginResponse user = TestKit.signIn("13930000171");
		TestKit.shareAndRead(user, "201", 1);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Each row holds the activity, its start Intent, and a text to wait for, or null when the
		// screen loads nothing. The SafetyVerify and ExchangeDetail rows need their extras.
		Object[][] screens = {
				{SafetyVerifyActivity.class, new Intent().putExtra("income_withdraw_max", "10.50"), null},
				{AddAddressActivity.class, new Intent(), null},
				{LotteryActivity.class, new Intent(), "10积分"},
				{IncomeActivity.class, new Intent(), "0.55"},
				{IncomeListActivity.class, new Intent(), today},
				{IncomeArticleListActivity.class, new Intent().putExtra("income_article_date", today), "新店开业全场五折"},
				{IncomeGuideActivity.class, new Intent(), null},
				{WithDrawActivity.class, new Intent(), null},
				{WithDrawCompleteActivity.class, new Intent(), null},
				{ExchangeDetailActivity.class, new Intent().putExtra("exchange_id", "504"), "500"}};
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity a = TestKit.recreate((Class<Activity>) screen[0], (Intent) screen[1]);
			assertTrue(TestBackend.await(() -> screen[2] == null || find(a.getWindow().getDecorView(), (String) screen[2]) != null));
			// Also waits for the backend's answers, so a fragment added by a late reply would show
			// in the count below.
			assertTrue(TestBackend.awaitAnswers());
			// There must be exactly one child in base_container: recreation must not stack a
			// second fragment on the restored one. The screen's simple name labels a failure.
			assertEquals(((Class<?>) screen[0]).getSimpleName(), 1, ((ViewGroup) a.findViewById(R.id.base_container)).getChildCount());
		}
	}

	/**
	 * This is package-private so IncomeRulesTest can reuse it; it throws ClassCastException if the
	 * id is not a CustomInputBar.
	 */
	static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
