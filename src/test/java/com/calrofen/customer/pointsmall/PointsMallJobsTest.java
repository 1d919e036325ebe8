/*
 * Exercises the points mall tab, exchange with address selection, the address form, the lottery,
 * shake sign-in and the sign-in calendar under Robolectric against TestBackend. Each test first
 * signs in its own phone number through TestKit.signIn, and some add points through
 * TestKit.shareAndRead. It then builds the screen and polls TestBackend.await until the answer is
 * shown. Dialogs are reached through TestKit.dialog() and texts through TestKit.find, which
 * searches a view tree. saveAddress runs the address form that the exchange's address dialog
 * starts and feeds its result back.
 */
package com.calrofen.customer.pointsmall;

import static com.calrofen.customer.pointsmall.TestKit.dialog;
import static com.calrofen.customer.pointsmall.TestKit.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.promo.ShopInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomImageText;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.manager.points.PointsMallApi;
import com.cyratec.customer.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import server.TestBackend;

/**
 * Jobs P3-P8 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallJobsTest {

	/** P3: the points, the banner advancing with its dots, the lottery entry, a goods cell opening its detail. */
	@Test
	public void mallTab() throws Exception {
		TestKit.signIn("13930000301");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_points_mall).performClick();
		TestBackend.settle(200);
		TextView total = main.findViewById(R.id.id_points_total);
		// A newly signed-in account shows zero points.
		assertTrue(TestBackend.await(() -> "我的积分：0".equals(total.getText().toString())));
		RadioGroup dots = main.findViewById(R.id.id_ad_dot_radiogroup);
		assertTrue(TestBackend.await(() -> dots.getChildCount() == 3)); // user/infoNumber may show the points first
		// The banner advances by itself, and the check waits until the second dot is the checked
		// one.
		assertTrue(TestBackend.await(() -> dots.getCheckedRadioButtonId() == dots.getChildAt(1).getId()));

		main.findViewById(R.id.id_points_lottery).performClick();
		assertEquals(LotteryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("帆布包", firstGoods(main));
		main.findViewById(R.id.id_exchange_item_left).performClick();
		// The goods cell opens its detail with exchange id "504" as the extra.
		assertEquals("504", shadowOf(main).getNextStartedActivity().getStringExtra("exchange_id"));

		// a pull up at the list's end loads the next page
		PullToRefreshListView list = main.findViewById(R.id.id_points_mall_listview);
		android.widget.ListView rows = list.getRefreshableView();
		// The last row is selected first, so the pull that follows starts at the list's end.
		rows.setSelection(rows.getCount() - 1);
		TestBackend.settle(300);
		// The twelve events form one drag: down at y 300, then moves 60 px upward each time up to
		// -300 at step 10, then up at -300, spaced 50 ms apart.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 50, action, 100, 300 - 60 * Math.min(i, 10), 0));
		}
		// The list has a header, so its adapter is a HeaderViewListAdapter, and the wrapped
		// adapter counts only goods rows.
		android.widget.Adapter goods = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		assertTrue(TestBackend.await(() -> goods.getCount() == 7));
	}

	/** P4: an exchange paid with points; the address dialog adds and edits through P5, confirm sends; the history dialog. */
	@Test
	public void exchangeToAnAddress() throws Exception {
		LoginResponse user = TestKit.signIn("13930000401");
		// The account is given points before the detail opens, so the exchange can be paid.
		TestKit.shareAndRead(user, "101", 480);
		Activity detail = Robolectric.buildActivity(ExchangeDetailActivity.class,
				new Intent().putExtra("exchange_id", "504")).setup().get();
		View submit = detail.findViewById(R.id.id_exchange_detail_submit);
		// The submit button gets its listener only once the detail has loaded, so the wait is on
		// hasOnClickListeners.
		assertTrue(TestBackend.await(submit::hasOnClickListeners));
		submit.performClick();
		assertTrue(TestBackend.await(() -> find(dialog(), "兑换成功！请选择收货地址。") != null));
		// Confirming the tip leaves the address dialog as the latest dialog, and the later lookups
		// go to it.
		dialog().findViewById(R.id.id_lottery_tip_sure).performClick();

		dialog().findViewById(R.id.id_dialog_address_new).performClick();
		saveAddress(detail, "王小明");
		assertNotNull(find(dialog(), "北京市东城区老街1号"));
		// Editing opens the form with the saved fields filled in, so saveAddress changes only the
		// name.
		dialog().findViewById(R.id.address_item_edit_btn).performClick();
		saveAddress(detail, "王大明");
		assertNotNull(find(dialog(), "王大明"));
		// The edited name replaces the old one rather than adding a second address.
		assertNull(find(dialog(), "王小明"));
		dialog().findViewById(R.id.id_dialog_address_sure).performClick();
		assertTrue(TestBackend.await(() -> "操作完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

		detail.findViewById(R.id.base_title_exchange_history).performClick();
		assertTrue(TestBackend.await(() -> find(dialog(), "504") != null));
		assertNotNull(find(dialog(), "帆布包"));
	}

	/** Fills P5 opened from the address dialog (the name, and the rest when empty), saves and answers the dialog. */
	private static void saveAddress(Activity detail, String name) throws Exception {
		// The form is built from the intent the address dialog started, so the edit case receives
		// the stored address.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		Activity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		input(add, R.id.add_address_user_name).setText(name);
		// An empty detail field means a new address, and only then are the other fields typed in.
		if (input(add, R.id.add_address_detail).getText().isEmpty()) {
			input(add, R.id.add_address_area).setText("北京市东城区");
			input(add, R.id.add_address_detail).setText("老街1号");
			input(add, R.id.add_address_phonenumber).setText("13930000402");
		}
		add.findViewById(R.id.add_address_save).performClick();
		assertTrue(TestBackend.await(add::isFinishing));
		// The form's result is passed back by hand, because Robolectric does not deliver it and
		// the address dialog lists addresses only from it.
		shadowOf(detail).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestBackend.settle(100);
	}

	/** P5: an incomplete form is refused; a full one is saved and handed back. */
	@Test
	public void receiverAddress() throws Exception {
		TestKit.signIn("13930000501");
		Activity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		input(add, R.id.add_address_user_name).setText("李四");
		add.findViewById(R.id.add_address_save).performClick();
		// A name alone is refused, and the screen stays open.
		assertEquals("请填写完整收货信息", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Name, detail and phone are enough to save, with the area left empty.
		input(add, R.id.add_address_detail).setText("上海市中心路8号");
		input(add, R.id.add_address_phonenumber).setText("13930000502");
		add.findViewById(R.id.add_address_save).performClick();
		assertTrue(TestBackend.await(add::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved address comes back in the result intent as a serialized ShopInfo under
		// "user_address_item_data".
		ShopInfo saved = (ShopInfo) shadowOf(add).getResultIntent().getSerializableExtra("user_address_item_data");
		assertEquals("上海市中心路8号", saved.address);
	}

	/** P6: the eight tiles; too few points; a draw stops with the prize; the history dialog. */
	@Test
	public void lottery() throws Exception {
		LoginResponse user = TestKit.signIn("13930000601");
		Activity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		CustomImageText first = lottery.findViewById(R.id.id_lottery_item_0);
		assertTrue(TestBackend.await(() -> "10积分".equals(first.getText())));
		assertEquals("5积分", ((CustomImageText) lottery.findViewById(R.id.id_lottery_item_7)).getText());
		// With no points, the draw opens a tip dialog instead of starting.
		lottery.findViewById(R.id.id_lottery_item_begin).performClick();
		assertTrue(((TextView) dialog().findViewById(R.id.id_lottery_tip_title)).getText().toString().contains("金额兑换积分"));
		dialog().findViewById(R.id.id_lottery_tip_sure).performClick();
		assertTrue(TestBackend.await(() -> find(dialog(), "前往") != null));
		// The cancel button closes the follow-up dialog before the points are added.
		dialog().findViewById(R.id.id_lottery_tip_cancel).performClick();

		TestKit.shareAndRead(user, "101", 0);
		// A new lottery screen is built so that it loads the points added just before.
		lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		TextView points = lottery.findViewById(R.id.id_lottery_total_points);
		assertTrue(TestBackend.await(() -> "我的积分：20".equals(points.getText().toString())));
		lottery.findViewById(R.id.id_lottery_item_begin).performClick();
		LotteryFragment fragment = (LotteryFragment) ((FragmentActivity) lottery).getSupportFragmentManager()
				.findFragmentById(R.id.base_container);
		// The second await gives the draw another full wait before the test fails.
		assertTrue(TestBackend.await(() -> find(dialog(), "确定") != null) || TestBackend.await(() -> find(dialog(), "确定") != null));
		// The result dialog shows the winning title and notice joined by a newline.
		assertNotNull(find(dialog(), fragment.winResult.title + "\n" + fragment.winResult.notice));
		dialog().findViewById(R.id.id_lottery_tip_sure).performClick();

		lottery.findViewById(R.id.id_lottery_my_lottery).performClick();
		LinearLayout rows = dialog().findViewById(R.id.id_lottery_history_container);
		// A draw whose goodsId is "603" is expected to leave the history empty, and any other
		// prize adds one row.
		int won = "603".equals(fragment.winResult.goodsId) ? 0 : 1;
		assertTrue(TestBackend.await(() -> rows.getChildCount() == won));
	}

	/** P7: a shake signs in (user/signIn) and the answer opens the calendar (P8). */
	@Test
	public void shakeSignIn() throws Exception {
		TestKit.signIn("13930000701");
		Activity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		// The single accelerometer reading is strong enough for the screen to count it as a shake,
		// which the dialog that follows shows.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3f, 24f, 9.8f}).build());
		// ProgressDialog extends AlertDialog, so the wait skips a loading dialog and stops at the
		// answer dialog.
		assertTrue(TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("签到成功", shadowOf(answer).getMessage().toString());
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.settle(100);
		// Confirming the answer finishes the shake screen and starts the calendar screen.
		assertTrue(shake.isFinishing());
		assertEquals(SigninDetailActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
	}

	/** P8: today's reward, the days in a row, the total, today marked; a month change reloads that month. */
	@Test
	public void signInCalendar() throws Exception {
		TestKit.signIn("13930000801");
		ResponseEvent[] signed = new ResponseEvent[1];
		// The sign-in here goes through PointsMallApi directly, so the calendar opens with today
		// already signed.
		PointsMallApi.getInstance().signIn(RuntimeEnvironment.getApplication(), e -> signed[0] = e);
		assertTrue(TestBackend.await(() -> signed[0] != null));
		Activity calendar = Robolectric.buildActivity(SigninDetailActivity.class).setup().get();
		TextView reward = calendar.findViewById(R.id.id_attend_today_credits);
		assertTrue(TestBackend.await(() -> "今日签到奖励积分：5积分".equals(reward.getText().toString())));
		assertEquals("已经连续签到第1天", ((TextView) calendar.findViewById(R.id.id_attend_daysum)).getText().toString());
		assertEquals("我的总积分：10", ((TextView) calendar.findViewById(R.id.id_attend_credits)).getText().toString());
		MaterialCalendarView view = calendar.findViewById(R.id.id_attend_calendar);
		// Today is found as the calendar cell showing the day of the month, and a background on it
		// means the day is marked.
		String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		assertNotNull(find(view, day).getBackground());

		find(view, "‹").performClick();
		// The settle lets the previous month load before moving forward again.
		TestBackend.settle(1000);
		find(view, "›").performClick();
		// Returning to the current month reloads it, and the wait holds until today is marked
		// again.
		assertTrue(TestBackend.await(() -> find(view, day).getBackground() != null));
	}

	// ---------------------------------------------------------------- helpers

	/** The name in the first goods cell, the list scrolled under its header. */
	static String firstGoods(Activity main) {
		((PullToRefreshListView) main.findViewById(R.id.id_points_mall_listview)).getRefreshableView().setSelection(1);
		// The short idle lets the list lay out the selected row before its name view is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		TextView name = main.findViewById(R.id.id_exchange_item_name);
		// null means no goods cell was laid out.
		return name == null ? null : name.getText().toString();
	}

	/**
	 * Like LoginJobsTest.input, this throws a ClassCastException if the id is not a
	 * CustomInputBar.
	 */
	static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}
}
