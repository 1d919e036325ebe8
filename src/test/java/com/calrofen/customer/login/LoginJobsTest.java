/*
 * Drives the login, SMS login, social login, register, forgot-password and logout flows under
 * Robolectric against TestBackend. Each test types into CustomInputBar fields, clicks real views,
 * then polls with TestBackend.await or waits with settle until the asynchronous answer reaches the
 * screen, and asserts on views, on the UserSession shared through getInstance(), and on the
 * ORMLite user table. Screens are chained by next(), which builds whichever activity the previous
 * one last started from its recorded intent. signUp creates accounts directly through RegisterApi,
 * so tests that only need an existing account skip the register screen.
 */
package com.calrofen.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.pointsmall.TestKit;
import com.calrofen.customer.setting.AboutActivity;
import com.calrofen.customer.setting.FeedbackActivity;
import com.calrofen.customer.setting.ModifyLoginPasswordActivity;
import com.calrofen.customer.setting.ProtocolActivity;
import com.calrofen.customer.setting.SettingActivity;
import com.calrofen.customer.user.UserDetailActivity;
import com.calrofen.manager.account.RegisterApi;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.db.DatabaseHelper;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;
import com.cyratec.customer.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import server.TestBackend;

/**
 * Jobs L1-L6 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() throws Exception {
		// Every test needs the backend running before any screen sends a request; tests that sign
		// up call start() a second time through signUp.
		TestBackend.start();
	}

	/** L1: wrong passwords bring the picture code row with the stand-in's image; then the session is stored and the user tab shows the user. */
	@Test
	public void passwordLoginWithPictureCode() throws Exception {
		// The account must exist before the login screen opens, and "abc12345" is the password
		// that finally succeeds below.
		signUp("13910060001", "abc12345");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_user).performClick();
		// The settle lets the user tab load its view before the login button inside it is clicked.
		TestBackend.settle(200);
		main.findViewById(R.id.user_login_btn).performClick();
		Activity login = next(main);
		input(login, R.id.login_input_username).setText("13910060001");
		input(login, R.id.login_input_pwd).setText("wrong999");
		// Two refused submits come before the picture code row is checked, and each one waits
		// until the backend has answered so the attempts are counted in order.
		for (int i = 0; i < 2; i++) {
			login.findViewById(R.id.login_submit).performClick();
			assertTrue(TestBackend.awaitAnswers());
		}
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_identify_code_layout).getVisibility());
		ImageView image = (ImageView) login.findViewById(R.id.login_identify_code_image);
		// The picture arrives asynchronously, so the check polls until the ImageView holds a
		// BitmapDrawable.
		assertTrue(TestBackend.await(() -> image.getDrawable() instanceof BitmapDrawable));

		// The captcha is looked up by the device id that DeviceInfo reports, which ties it to the
		// code the backend issued to this device.
		input(login, R.id.login_input_identify_code).setText(TestBackend.captcha(DeviceInfo.getInstance(login).getDid()));
		input(login, R.id.login_input_pwd).setText("abc12345");
		login.findViewById(R.id.login_submit).performClick();

		// A successful login finishes the login activity, and that is the signal that the session
		// has been stored.
		assertTrue(TestBackend.await(login::isFinishing));
		LoginResponse user = UserSession.getInstance().getUserInfo();
		assertEquals("用户0001", user.nickname);
		assertTrue(DeviceInfo.getInstance(login).isLoggedIn());
		// The uid stored in the user table must match the session's uid, so the login both writes
		// the database and sets the session.
		assertEquals(user.uid, storedUsers().get(0).uid);
		// Nothing here pauses or resumes main, so its user tab must already show the user by the
		// time the login screen finishes.
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_view).getVisibility());
		assertEquals("用户0001", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
	}

	/** L2: the get-code button counts down; the code from the console signs in and closes the login screens. */
	@Test
	public void smsCodeLogin() throws Exception {
		signUp("13910060002", "abc12345");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_by_phoneNumber).performClick();
		Activity phone = next(login);
		input(phone, R.id.login_input_username).setText("13910060002");
		Button getCode = (Button) phone.findViewById(R.id.login_change_identify_code);
		getCode.performClick();
		// 1500 ms is enough for the countdown to start and rewrite the button text at least once.
		TestBackend.settle(1500);
		assertFalse(getCode.isEnabled());
		// Only the suffix is compared, so the check holds whatever number of seconds remains.
		assertTrue(getCode.getText().toString().endsWith(")再次获取"));

		// smsCode reads the code the backend recorded for the "login" purpose and this phone
		// number.
		input(phone, R.id.login_input_identify_code).setText(TestBackend.smsCode("login", "13910060002"));
		phone.findViewById(R.id.login_submit).performClick();

		assertTrue(TestBackend.await(phone::isFinishing));
		// The phone screen hands result code 8 back to whoever started it. The login screen must
		// then close on that code.
		assertEquals(8, shadowOf(phone).getResultCode());
		assertEquals("13910060002", UserSession.getInstance().getUserInfo().phone);
		// Robolectric does not deliver activity results by itself, so the phone screen's result is
		// passed to the login screen by hand, and the login screen finishing shows that it closes
		// on that code.
		shadowOf(login).receiveResult(phone.getIntent(), 8, shadowOf(phone).getResultIntent());
		assertTrue(login.isFinishing());
	}

	/** L3: QQ and Sina sign in through thirdPart/login; WeChat answers its request through WXEntryActivity. */
	@Test
	public void socialLogin() throws Exception {
		// The array holds strings, so each view id is stored as text and parsed back before the
		// click. The second entry is the nickname prefix expected for that provider.
		String[][] cases = {{"" + R.id.login_by_qq, "QQ用户"}, {"" + R.id.login_by_weibo, "微博用户"}};
		for (String[] c : cases) {
			// Clearing the session before each case makes sure the nickname checked comes from
			// this login and not from the previous case.
			UserSession.getInstance().setUserInfo(null);
			Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(Integer.parseInt(c[0])).performClick();
			assertTrue(TestBackend.await(login::isFinishing));
			assertTrue(UserSession.getInstance().getUserInfo().nickname.startsWith(c[1]));
		}
		UserSession.getInstance().setUserInfo(null);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_by_wx).performClick();
		// WeChat does not finish the login screen on its own. It only starts WXEntryActivity,
		// which is identified by its class name string.
		TestBackend.settle(500);
		assertFalse(login.isFinishing());
		assertEquals("com.cyratec.customer.wxapi.WXEntryActivity",
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** L4: phone with agree box, code, password; resend after 60 s; protocol page; registered and signed in. */
	@Test
	public void registerInThreeSteps() throws Exception {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The protocol link is checked first, while nothing has been entered yet.
		reg.findViewById(R.id.reg_protocol_btn).performClick();
		assertEquals(ProtocolActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		// The one reg_input field takes the phone number, then the code, then the password, and
		// the submit button's text shows which step is active.
		input(reg, R.id.reg_input).setText("13910060004");
		// The agree box has to be ticked before submitting, otherwise step one is refused.
		reg.findViewById(R.id.reg_checkbox).performClick();
		Button submit = (Button) reg.findViewById(R.id.reg_submit);
		submit.performClick();
		assertTrue(TestBackend.await(() -> "提交验证码".equals(submit.getText().toString())));
		View resend = reg.findViewById(R.id.reg_get_identify_repeat);
		assertFalse(resend.isEnabled());
		// Advancing the main looper by 61 s runs the 60-second resend countdown to its end, with
		// one second to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		// The first code is kept so that the resend can be shown to produce a different code.
		String first = TestBackend.smsCode("reg", "13910060004");
		resend.performClick();
		assertTrue(TestBackend.await(() -> !first.equals(TestBackend.smsCode("reg", "13910060004"))));

		// The code typed here is the newest one, issued by the resend.
		input(reg, R.id.reg_input).setText(TestBackend.smsCode("reg", "13910060004"));
		submit.performClick();
		assertTrue(TestBackend.await(() -> "注册并登录".equals(submit.getText().toString())));
		input(reg, R.id.reg_input).setText("abc12345");
		submit.performClick();

		assertTrue(TestBackend.await(reg::isFinishing));
		// The register screen finishes with result code 3 and leaves the new phone number in the
		// session.
		assertEquals(3, shadowOf(reg).getResultCode());
		assertEquals("13910060004", UserSession.getInstance().getUserInfo().phone);
	}

	/** L5: phone, code, the new password twice; then the new password signs in. */
	@Test
	public void forgotPasswordThenLoginWithNewOne() throws Exception {
		signUp("13910060005", "abc12345");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		Activity forget = next(login);
		input(forget, R.id.forget_password_phonenumber).setText("13910060005");
		forget.findViewById(R.id.forget_password_get_validate_code).performClick();
		// The test waits until the backend has recorded a code for the "forget" purpose, so the
		// code read next exists.
		assertTrue(TestBackend.await(() -> TestBackend.smsCode("forget", "13910060005") != null));
		input(forget, R.id.forget_password_validatecode).setText(TestBackend.smsCode("forget", "13910060005"));
		Button submit = (Button) forget.findViewById(R.id.submit);
		submit.performClick();
		// The submit text "提交" marks the reset stage, where the same two fields are reused.
		assertTrue(TestBackend.await(() -> "提交".equals(submit.getText().toString())));
		// At the reset stage the phone field takes the new password and the code field takes its
		// repeat, so both get the same value.
		input(forget, R.id.forget_password_phonenumber).setText("newpw888");
		input(forget, R.id.forget_password_validatecode).setText("newpw888");
		submit.performClick();
		// Only the forgot-password screen finishes, and the login screen it was started from stays
		// usable.
		assertTrue(TestBackend.await(forget::isFinishing));

		// The same login activity is used again, without being rebuilt, to sign in with the new
		// password.
		input(login, R.id.login_input_username).setText("13910060005");
		input(login, R.id.login_input_pwd).setText("newpw888");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(TestBackend.await(login::isFinishing));
		assertEquals("13910060005", UserSession.getInstance().getUserInfo().phone);
	}

	/** L6: logout on the profile screen clears the session and the user tab shows the logged-out view. */
	@Test
	public void logoutFromProfile() throws Exception {
		LoginResponse user = signUp("13910060006", "abc12345");
		// The signed-up user is written to the user table directly, so the user tab treats this
		// account as logged in and offers the profile view.
		new SqliteDao<TableUser>(RuntimeEnvironment.getApplication(), helper(), TableUser.class).insert(new TableUser(user));
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = tabs.get();
		main.findViewById(R.id.main_tab_user).performClick();
		TestBackend.settle(200);
		main.findViewById(R.id.user_login_view).performClick();
		Activity detail = next(main);
		// Main is paused and stopped as if it were covered by the profile screen. Later, restart
		// and resume make it refresh its user tab.
		tabs.pause().stop();
		assertEquals(UserDetailActivity.class, detail.getClass());
		// logs out once the profile shows its user/userInfo answer
		assertTrue(TestBackend.await(() -> TestKit.find(detail.getWindow().getDecorView(), user.nickname) != null));
		detail.findViewById(R.id.bt_login_out).performClick();
		// The dialog's negative button is the one that carries out the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestBackend.settle(200);

		assertTrue(detail.isFinishing());
		// After logout the session still returns an info object, but its uid is null.
		assertNull(UserSession.getInstance().getUserInfo().uid);
		assertTrue(storedUsers().isEmpty());
		// Only the lifecycle round trip gives main a chance to redraw its tab without the user.
		tabs.restart().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_not_login_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_login_view).getVisibility());
	}

	/** A screen recreated as on a rotation shows one fragment, and Back still reaches it (its title bar listener, the protocol page's fragment), as does the login page's register button. */
	@Test
	public void recreatedScreensShowOneFragment() throws Exception {
		Class<?>[] screens = {RegisterActivity.class, ForgetPasswordActivity.class, ProtocolActivity.class, SettingActivity.class,
				LoginActivity.class, LoginByPhoneActivity.class, AboutActivity.class, FeedbackActivity.class, ModifyLoginPasswordActivity.class};
		for (Class<?> screen : screens) {
			// TestKit.recreate builds the screen and recreates it as a rotation would.
			Activity a = TestKit.recreate(screen.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), screen));
			assertTrue(TestBackend.awaitAnswers());
			// A recreated screen that added its fragment again would have two children in
			// base_container. The screen name is the failure message.
			assertEquals(screen.getSimpleName(), 1, ((ViewGroup) a.findViewById(R.id.base_container)).getChildCount());
			if (a instanceof LoginActivity) { // its title bar listener is the restored fragment
				a.findViewById(R.id.base_title_register).performClick();
				assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			}
			// The protocol page handles Back in its fragment through the key event, while the
			// other screens are left through the title bar's back icon.
			if (a instanceof ProtocolActivity) {
				a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				a.findViewById(R.id.base_back_icon).performClick();
			}
			assertTrue(screen.getSimpleName(), a.isFinishing());
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Registers an account through RegisterApi (the register screen's manager) and answers its login reply. */
	static LoginResponse signUp(String phone, String password) throws Exception {
		// Calling start() here also lets other test classes call signUp.
		TestBackend.start();
		// The one-slot array lets the lambda store each answer. All three requests answer to this
		// listener, and every wait checks that requestType has moved on to the next step's value.
		ResponseListener.ResponseEvent[] last = new ResponseListener.ResponseEvent[1];
		RegisterApi api = RegisterApi.getInstance();
		api.requestRegCode(RuntimeEnvironment.getApplication(), e -> last[0] = e, phone, "");
		assertTrue(TestBackend.await(() -> last[0] != null && last[0].requestType == 19));
		// checkRegCode takes no listener, so its answer reaches the listener given to
		// requestRegCode.
		api.checkRegCode(TestBackend.smsCode("reg", phone));
		assertTrue(TestBackend.await(() -> last[0].requestType == 20));
		// The token comes from the check step's LoginResponse and is what the password step sends.
		api.setRegPassword(phone, ((LoginResponse) last[0].data).token, password);
		assertTrue(TestBackend.await(() -> last[0].requestType == 22));
		LoginResponse user = (LoginResponse) last[0].data;
		// A code of 0 in the final answer marks a successful registration. Any other code fails
		// the caller at once.
		assertEquals(0, user.code);
		return user;
	}

	/** Builds the activity that this one started last. */
	static Activity next(Activity from) throws Exception {
		// The settle runs posted work, so that an activity started from a posted runnable is
		// recorded too.
		TestBackend.settle(100);
		// getNextStartedActivity removes the intent it returns, so each started activity is built
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// The activity is built with the very intent that started it, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}

	/**
	 * OpenHelperManager hands out the app's shared DatabaseHelper for the test application.
	 */
	private static DatabaseHelper helper() {
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	private static List<TableUser> storedUsers() {
		// A new DAO on the shared helper is made on each call, so the list reflects the table as
		// it stands after the flow.
		return new SqliteDao<TableUser>(RuntimeEnvironment.getApplication(), helper(), TableUser.class).queryAll();
	}
}
