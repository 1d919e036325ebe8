/*
 * Runs the user jobs U1 to U7 and a recreate check through the app's own screens against
 * TestBackend. signIn registers an account through RegisterApi, and use() makes it the current one
 * in UserSession and DeviceInfo, which every screen here reads. Robolectric only records the
 * activities a screen starts, so build() launches a recorded intent and returnTo() hands the
 * finished child's result back to its caller. shows() and findText() search a window for exact
 * text, and pullUp() fakes the drag that loads a list's next page. Several helpers are
 * package-visible and static, and SettingJobsTest imports signIn.
 */
package com.calrofen.customer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.index.IndexJobsTest;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.pointsmall.TestKit;
import com.calrofen.customer.user.points.PointsActivity;
import com.calrofen.customer.user.points.TasksCenterActivity;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.account.FavoriteApi;
import com.calrofen.manager.account.RegisterApi;
import com.calrofen.manager.account.UserSession;
import com.cyratec.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

/**
 * Jobs U1-U7 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	/**
	 * Each test starts TestBackend before its first screen, including the tests that never call
	 * signIn.
	 */
	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	/** U1: logged out an entry opens login; logged in the counters come in and the entries open; invite and cooperate clear the markers. */
	@Test
	public void userTab() throws Exception {
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = tabs.get();
		main.findViewById(R.id.main_tab_user).performClick();
		TestBackend.settle(200);
		main.findViewById(R.id.user_item_collection).performClick();
		// While signed out, the collection entry leads to LoginActivity rather than the collection
		// screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View inviteFlag = main.findViewById(R.id.user_item_invite).findViewById(R.id.custom_new_function_flag);
		assertEquals(View.VISIBLE, inviteFlag.getVisibility());
		// Before the invite and cooperate entries are visited, the invite marker and the main
		// tab's warning dot both show.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_new_msg_warn).getVisibility());

		signIn("13920000101", "");
		// The pause and resume make the tab reload for the account that just signed in.
		tabs.pause().resume();
		TextView messages = (TextView) main.findViewById(R.id.user_item_message_infos);
		// The counters arrive with a later answer, so the text is polled rather than read once.
		assertTrue(TestBackend.await(() -> "消息 1".equals(messages.getText().toString())));
		// The expected name ends with the phone's last four digits, 0101 for 13920000101, as it
		// does in profileChanges with 0102.
		assertEquals("用户0101", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		main.findViewById(R.id.user_item_collection).performClick();
		assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The cooperate entry is clicked only to clear its marker; its effect is not checked here.
		main.findViewById(R.id.spread_cooperate_item).performClick();
		main.findViewById(R.id.user_item_invite).performClick();
		assertEquals(InviteFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Once both entries were visited, the main tab's warning dot goes at once. The invite
		// marker waits for the next resume.
		assertEquals(View.GONE, main.findViewById(R.id.main_tab_new_msg_warn).getVisibility());
		messages.setText(""); // to see the counters of this resume come in
		tabs.pause().resume();
		assertEquals(View.GONE, inviteFlag.getVisibility());
		assertTrue(TestBackend.await(() -> "消息 1".equals(messages.getText().toString())));
	}

	/** U2: name, sex, birthday and an album picture change on the profile; the user tab shows the name. */
	@Test
	public void profileChanges() throws Exception {
		signIn("13920000102", "");
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		// shows() needs the whole text of one view, so this waits until the profile has loaded the
		// account's name.
		assertTrue(TestBackend.await(() -> shows(detail, "用户0102")));

		detail.findViewById(R.id.info_nickName).performClick();
		Intent req = shadowOf(detail).getNextStartedActivity();
		// The name screen is built from the intent the profile recorded, since Robolectric does
		// not start it.
		Activity name = build(req);
		((CustomInputBar) name.findViewById(R.id.reg_input)).setText("小明");
		name.findViewById(R.id.base_title_save).performClick();
		returnTo(detail, req, name);
		assertTrue(shows(detail, "小明"));

		detail.findViewById(R.id.info_sex).performClick();
		req = shadowOf(detail).getNextStartedActivity();
		Activity sex = build(req);
		// The second tab is the female choice, which the profile then shows as "女".
		sex.findViewById(R.id.tab_1).performClick();
		returnTo(detail, req, sex);
		assertTrue(shows(detail, "女"));

		detail.findViewById(R.id.info_birthday).performClick();
		req = shadowOf(detail).getNextStartedActivity();
		Activity birthday = build(req);
		birthday.findViewById(R.id.birthday_text_view).performClick();
		// The picker is accepted without changes, which gives the date checked below, 1 January
		// 1990.
		ShadowDialog.getLatestDialog().findViewById(R.id.birthday_datepicker_sure).performClick();
		birthday.findViewById(R.id.base_title_save).performClick();
		returnTo(detail, req, birthday);
		assertTrue(shows(detail, "1990 年 1 月 1 日"));

		detail.findViewById(R.id.info_headerIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_album).performClick();
		req = shadowOf(detail).getNextStartedActivity();
		// This file is never written, so reading the picked picture fails and only a toast
		// follows.
		File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
		shadowOf(detail).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());

		List<Object> avatars = new ArrayList<>();
		EventListener avatarEvents = e -> avatars.add(e.data);
		// The listener collects the data of the events on this source and code. It is unregistered
		// below, because the EventBus instance outlives the test.
		EventBus.getInstance().register(avatarEvents, "user_eventsource", 258);
		detail.findViewById(R.id.info_headerIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_album).performClick();
		req = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, req.getAction());
		shadowOf(detail).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		// Upload is done once the session's avatar holds the address of the uploaded file.
		assertTrue(TestBackend.await(() -> String.valueOf(UserSession.getInstance().getUserInfo().avatar).contains("/files/avatar_")));
		// The last event carries that same address, so listeners learn the new avatar.
		assertEquals(UserSession.getInstance().getUserInfo().avatar, avatars.get(avatars.size() - 1));
		EventBus.getInstance().unregister(avatarEvents, "user_eventsource", 258);

		// A fresh profile screen loads from TestBackend, which shows the changes were saved on the
		// server and not just on the old screen.
		Activity again = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		assertTrue(TestBackend.await(() -> shows(again, "小明") && shows(again, "女") && shows(again, "1990 年 1 月 1 日")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IndexJobsTest.home(main);
		main.findViewById(R.id.main_tab_user).performClick();
		TestBackend.settle(200);
		assertEquals("小明", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
	}

	/** U3: a QQ user binds a phone; a user with a phone changes it with the old phone's code, then the new one's. */
	@Test
	public void bindAndChangePhone() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The QQ login leaves an account without a phone, so its profile offers the bind step.
		login.findViewById(R.id.login_by_qq).performClick();
		assertTrue(TestBackend.await(login::isFinishing));
		assertEquals("13920000103", phoneFlow(BindPhoneActivity.class, "13920000103"));

		// This account registered with a phone, so the profile offers the change step instead.
		signIn("13920000104", "");
		assertEquals("13920000105", phoneFlow(ChangeBindPhoneActivity.class, "13920000105"));
	}

	/** U4: six messages in pages of five, a detail marks one read, clear empties the list. */
	@Test
	public void messages() throws Exception {
		LoginResponse user = signIn("13920000110", "");
		String code = "Z" + user.uid; // the stand-in's invite code
		for (int i = 1; i <= 5; i++) {
			// Each registration with the code also makes that invitee the current account, through
			// signIn's use().
			signIn("1392000011" + i, code);
		}
		// The inviter is made current again before its message list is opened.
		use(user);
		Activity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
		MessageFragment fragment = (MessageFragment) fragment(list);
		// The first answer holds five messages, and the pull up fetches the sixth.
		assertTrue(TestBackend.await(() -> fragment.messages.size() == 5));
		pullUp((PullToRefreshListView) list.findViewById(R.id.id_common_listview));
		assertTrue(TestBackend.await(() -> fragment.messages.size() == 6));

		ViewGroup rows = ((PullToRefreshListView) list.findViewById(R.id.id_common_listview)).getRefreshableView();
		((android.widget.ListView) rows).setSelection(0);
		TestBackend.settle(200);
		rows.getChildAt(0).performClick();
		Activity detail = build(shadowOf(list).getNextStartedActivity());
		assertTrue(shows(detail, fragment.messages.get(0).content));
		// Opening the detail sets the message's status to 1 in the list the fragment holds.
		assertEquals(1, fragment.messages.get(0).status);

		list.findViewById(R.id.base_title_clear_empty).performClick();
		assertTrue(TestBackend.await(fragment.messages::isEmpty));
		MessageActivity reopened = Robolectric.buildActivity(MessageActivity.class).setup().get();
		TestBackend.settle(1000);
		// A new screen, given a full second to load, is still empty, so clearing reached the
		// server.
		assertTrue(((MessageFragment) fragment(reopened)).messages.isEmpty());
	}

	/** U5: six favourites in pages of five; two rows picked out of order are deleted, on the screen and on the stand-in. */
	@Test
	public void collection() throws Exception {
		signIn("13920000120", "");
		ResponseListener.ResponseEvent[] last = new ResponseListener.ResponseEvent[1];
		// Each favourite waits for its own answer, and the slot is reset to null so the next wait
		// cannot pass on an old event.
		for (String id : new String[] {"101", "102", "103", "104", "105", "106"}) {
			FavoriteApi.getInstance().love(RuntimeEnvironment.getApplication(), e -> last[0] = e, id);
			assertTrue(TestBackend.await(() -> last[0] != null));
			last[0] = null;
		}
		ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class).setup();
		CollectionFragment fragment = (CollectionFragment) fragment(screen.get());
		assertTrue(TestBackend.await(() -> fragment.items.size() == 5));
		pullUp(fragment.listView);
		assertTrue(TestBackend.await(() -> fragment.items.size() == 6));

		screen.get().findViewById(R.id.base_title_collection_edit).performClick();
		assertEquals(View.VISIBLE, fragment.bottomBar.getVisibility());
		ViewGroup rows = fragment.listView.getRefreshableView();
		((android.widget.ListView) rows).setSelection(0);
		TestBackend.settle(200);
		// Row 2 is picked before row 0 to check that the order of picking does not matter.
		rows.getChildAt(2).findViewById(R.id.article_item_edit_container).performClick();
		rows.getChildAt(0).findViewById(R.id.article_item_edit_container).performClick();
		// ids() builds a new list, so changing kept leaves fragment.items alone. Index 2 is
		// removed before index 0, because removing 0 first would move the third item to index 1.
		List<String> kept = ids(fragment.items);
		kept.remove(2);
		kept.remove(0);
		screen.get().findViewById(R.id.collection_edit_delete).performClick();
		assertTrue(TestBackend.await(() -> fragment.items.size() == 4));
		assertEquals(kept, ids(fragment.items));
		// A finished delete also leaves edit mode.
		assertFalse(fragment.isEditMode);

		// A newly built screen reads the favourites back from TestBackend, so the delete reached
		// the server.
		CollectionFragment again = (CollectionFragment) fragment(Robolectric.buildActivity(CollectionActivity.class).setup().get());
		assertTrue(TestBackend.await(() -> again.items.size() == 4));
		assertEquals(kept, ids(again.items));
	}

	private static List<String> ids(List<ArticleItem> items) {
		List<String> ids = new ArrayList<>();
		for (ArticleItem item : items) {
			ids.add(item.id);
		}
		return ids;
	}

	/** U6: the invite info from user/heroUnion; copy puts the code on the clipboard; the share panel opens and shares. */
	@Test
	public void inviteFriends() throws Exception {
		LoginResponse user = signIn("13920000130", "");
		Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		TextView code = (TextView) invite.findViewById(R.id.invite_code);
		assertTrue(TestBackend.await(() -> code.getText().length() > 0));
		// The code shown pairs "Z" with the uid, the same form messages() uses to invite.
		assertEquals("Z" + user.uid, code.getText().toString());
		assertTrue(((TextView) invite.findViewById(R.id.invite_guide)).getText().toString().startsWith("1."));

		invite.findViewById(R.id.invite_copy_code_btn).performClick();
		ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code.getText().toString(), clip.getText().toString());
		invite.findViewById(R.id.invite_share_btn).performClick();
		assertEquals(View.VISIBLE, invite.findViewById(R.id.invite_share_panel_container).getVisibility());
		invite.findViewById(R.id.invite_use_qq).performClick();
		TestBackend.settle(300);
		// Sharing through the QQ entry leaves the invite screen open.
		assertFalse(invite.isFinishing());
	}

	/** U7: the cooperate page loads cooperate_url; tel: links go to the dialer, others load in place. */
	@Test
	public void cooperatePage() throws Exception {
		Activity page = Robolectric.buildActivity(CooperateActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.spread_cooperate_webview);
		assertEquals(page.getString(R.string.cooperate_url), shadowOf(web).getLastLoadedUrl());
		// true means the client handled tel: itself by starting the dialer; false for the http
		// page lets the WebView load it in place.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02012345678"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02012345678", dial.getDataString());
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page/cooperate.html"));
	}

	/** Screens recreated as on a rotation show one fragment: cooperate, invite, profile, task centre, my points, phone, birthday, name, sex, collection. */
	@Test
	public void recreatedScreensShowOneFragment() throws Exception {
		LoginResponse user = signIn("13920000163", "");
		UiUtil.init(RuntimeEnvironment.getApplication());
		Class<?>[] screens = {CooperateActivity.class, InviteFriendsActivity.class, UserDetailActivity.class,
				TasksCenterActivity.class, PointsActivity.class, BindPhoneActivity.class, ChangeBindPhoneActivity.class,
				ChangeBirthdayActivity.class, ChangeNameActivity.class, ChangeSexActivity.class, CollectionActivity.class};
		// Answers line up with screens by index. null means there is no loaded text to wait for,
		// while "每日签到" at index 3 is the task centre's.
		String[] answers = {null, "Z" + user.uid, "男", "每日签到", "我的积分：0", null, null, "1990-05-06", "小明", null, "暂无收藏内容"};
		for (int i = 0; i < screens.length; i++) {
			// Every screen gets the same intent carrying all the extras; each is expected to read
			// only its own.
			Activity a = TestKit.recreate(screens[i].asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), screens[i])
					.putExtra(ChangeBindPhoneActivity.PHONE_NUMBER_EXTRA, "13920000163").putExtra(ChangeBirthdayActivity.BIRTHDAY_INFO_EXTRA, "1990-05-06")
					.putExtra(ChangeNameActivity.NAME_EXTRA, "小明").putExtra(ChangeSexActivity.IS_GIRL_EXTRA, true));
			String answer = answers[i];
			assertTrue(answer == null || TestBackend.await(() -> shows(a, answer)));
			// Children are counted only after every answer, so a fragment added by a late reply
			// would still show up as a second child.
			assertTrue(TestBackend.awaitAnswers());
			// The simple class name appears in the failure message to tell which screen showed
			// more than one fragment.
			assertEquals(screens[i].getSimpleName(), 1, ((ViewGroup) a.findViewById(R.id.base_container)).getChildCount());
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the profile, takes its phone entry (bind or change), goes through the codes and returns what the profile shows. */
	private static String phoneFlow(Class<? extends Activity> expected, String newPhone) throws Exception {
		// A sex label on the profile means it has loaded. The accounts reaching this point show
		// "男".
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		assertTrue(TestBackend.await(() -> shows(detail, "男")));
		detail.findViewById(R.id.info_phoneNumber).performClick();
		Intent req = shadowOf(detail).getNextStartedActivity();
		assertEquals(expected.getName(), req.getComponent().getClassName());
		Activity phone = build(req);
		// Changing a phone first proves the old one: a code recorded for "original" and the old
		// number from the intent's extra. After submitting, the new-phone field appears.
		if (expected == ChangeBindPhoneActivity.class) {
			String old = req.getStringExtra("phone_number");
			phone.findViewById(R.id.bind_phone_get_identify).performClick();
			assertTrue(TestBackend.await(() -> TestBackend.smsCode("original", old) != null));
			input(phone, R.id.bind_phone_input_identify).setText(TestBackend.smsCode("original", old));
			phone.findViewById(R.id.bind_phone_submit).performClick();
			assertTrue(TestBackend.await(() -> phone.findViewById(R.id.bind_phone_input_new_phone).getVisibility() == View.VISIBLE));
		}
		// The purpose chooses which recorded code to read: "modify" when changing, "bind" when
		// binding.
		String purpose = expected == ChangeBindPhoneActivity.class ? "modify" : "bind";
		input(phone, R.id.bind_phone_input_new_phone).setText(newPhone);
		phone.findViewById(R.id.bind_phone_get_identify).performClick();
		assertTrue(TestBackend.await(() -> TestBackend.smsCode(purpose, newPhone) != null));
		input(phone, R.id.bind_phone_input_identify).setText(TestBackend.smsCode(purpose, newPhone));
		phone.findViewById(R.id.bind_phone_submit).performClick();
		returnTo(detail, req, phone);
		// null when the profile does not show the new number, so the caller's assertEquals fails.
		return shows(detail, newPhone) ? newPhone : null;
	}

	/** Registers an account through RegisterApi (with an invite code or "") and signs it in as the app does. */
	public static LoginResponse signIn(String phone, String inviteCode) throws Exception {
		// Unlike TestKit.signIn, this takes an invite code, which requestRegCode sends with the
		// first step.
		TestBackend.start();
		ResponseListener.ResponseEvent[] last = new ResponseListener.ResponseEvent[1];
		RegisterApi api = RegisterApi.getInstance();
		api.requestRegCode(RuntimeEnvironment.getApplication(), e -> last[0] = e, phone, inviteCode);
		assertTrue(TestBackend.await(() -> last[0] != null && last[0].requestType == 19));
		api.checkRegCode(TestBackend.smsCode("reg", phone));
		assertTrue(TestBackend.await(() -> last[0].requestType == 20));
		api.setRegPassword(phone, ((LoginResponse) last[0].data).token, "abc12345");
		assertTrue(TestBackend.await(() -> last[0].requestType == 22));
		LoginResponse user = (LoginResponse) last[0].data;
		assertEquals(0, user.code);
		use(user);
		return user;
	}

	/**
	 * This only swaps the current account in the session and DeviceInfo, with no request.
	 * messages() uses it to switch back to the inviter.
	 */
	static void use(LoginResponse user) {
		UserSession.getInstance().setUserInfo(user);
		DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).setUid(user.uid);
		DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).setSid(user.sid);
	}

	/** Lets the started screen finish, then hands its result back to the one that started it. */
	static void returnTo(Activity caller, Intent request, Activity started) throws Exception {
		// The child must finish on its own first. Its result code and intent are then delivered to
		// the caller, and the settle lets the caller update.
		assertTrue(TestBackend.await(started::isFinishing));
		shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		TestBackend.settle(300);
	}

	/**
	 * The intent must name its component, since the class to build is loaded from that name.
	 */
	static Activity build(Intent intent) throws Exception {
		assertNotNull(intent);
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/**
	 * The activity must be a support FragmentActivity; the fragment shown in base_container is
	 * returned.
	 */
	static android.support.v4.app.Fragment fragment(Activity activity) {
		return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.base_container);
	}

	static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}

	/** A drag upwards on a list scrolled to its end, as a finger would pull it. */
	static void pullUp(PullToRefreshListView view) throws Exception {
		// The list is scrolled to its last row first, so the drag acts as a pull at the end and
		// not as a scroll.
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		TestBackend.settle(100);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Touch points go up from the middle and are 50 ms apart: for a height of 800, y is
			// 400, 200, 0 and 0. Math.min keeps the UP event where the last MOVE ended.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, y - y * Math.min(i, 2) / 2, 0));
		}
	}

	static boolean shows(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text) != null;
	}

	/**
	 * This is the same exact-text, depth-first search as TestKit.find, started from the window's
	 * decor view.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A PNG file, as the album would hand it over. */
	private static File picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		// A 300 by 300 bitmap filled with one colour is written as PNG, so the upload gets a real,
		// decodable image.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
