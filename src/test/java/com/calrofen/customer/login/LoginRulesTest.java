/*
 * Checks the rules the login flows depend on: enabling of the submit buttons, the register steps'
 * refusals, a wrong SMS code, and the forgot-password stages. Most tests drive real screens
 * against TestBackend and read the latest toast. Two of them call ForgetPasswordFragment.onEvent
 * directly with made-up events to reach its later stages without network. wrong() derives a code
 * that is sure to differ from the one the backend issued.
 */
package com.calrofen.customer.login;

import static com.calrofen.customer.login.LoginJobsTest.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.manager.account.UserSession;
import com.cyratec.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

/**
 * The rules the login jobs rest on: the password watcher, the register steps' checks, a wrong code,
 * forgot-password's mismatch.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	@Before
	public void setUp() throws Exception {
		// The backend must be running before any screen sends a request.
		TestBackend.start();
	}

	/** The login button is enabled from 6 password characters; a shorter password is refused. */
	@Test
	public void passwordWatcherEnablesFromSixCharacters() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Button submit = (Button) login.findViewById(R.id.login_submit);
		input(login, R.id.login_input_username).setText("13910060010");
		// Five characters keep the button disabled, and six enable it.
		input(login, R.id.login_input_pwd).setText("abcde");
		assertFalse(submit.isEnabled());
		// performClick runs the listener even on a disabled view, so the toast comes from the
		// click handler's own length check.
		submit.performClick();
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		input(login, R.id.login_input_pwd).setText("abcdef");
		assertTrue(submit.isEnabled());
	}

	/** Step 1 needs 11 digits and the agree box, step 2 four characters and the right code. */
	@Test
	public void registerStepsCheckPhoneAgreementAndCode() throws Exception {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Button submit = (Button) reg.findViewById(R.id.reg_submit);
		// Ten digits leave the button disabled, and the eleventh enables it.
		input(reg, R.id.reg_input).setText("1391006001");
		assertFalse(submit.isEnabled());
		input(reg, R.id.reg_input).setText("13910060011");
		assertTrue(submit.isEnabled());
		submit.performClick();
		TestBackend.settle(500);
		assertEquals("请接受《用户协议》", ShadowToast.getTextOfLatestToast());
		// Without the agree box, no code is requested, so the backend holds none for this number.
		assertNull(TestBackend.smsCode("reg", "13910060011"));

		reg.findViewById(R.id.reg_checkbox).performClick();
		submit.performClick();
		assertTrue(TestBackend.await(() -> "提交验证码".equals(submit.getText().toString())));
		// Three characters disable the button at the code step, and a six-digit wrong code enables
		// it again.
		input(reg, R.id.reg_input).setText("123");
		assertFalse(submit.isEnabled());
		input(reg, R.id.reg_input).setText(wrong(TestBackend.smsCode("reg", "13910060011")));
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertTrue(TestBackend.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		// After the refusal the screen stays at the code step.
		assertEquals("提交验证码", submit.getText().toString());
	}

	/** A wrong SMS login code is refused: no session, the screen stays. */
	@Test
	public void wrongLoginCodeIsRefused() throws Exception {
		LoginJobsTest.signUp("13910060012", "abc12345");
		Activity phone = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
		input(phone, R.id.login_input_username).setText("13910060012");
		phone.findViewById(R.id.login_change_identify_code).performClick();
		// The wait for a recorded code makes sure wrong() is derived from the code actually
		// issued.
		assertTrue(TestBackend.await(() -> TestBackend.smsCode("login", "13910060012") != null));
		input(phone, R.id.login_input_identify_code).setText(wrong(TestBackend.smsCode("login", "13910060012")));
		phone.findViewById(R.id.login_submit).performClick();

		assertTrue(TestBackend.await(() -> "登录失败：验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertFalse(phone.isFinishing());
		// A refused login leaves the session in place, but with a null uid.
		assertNull(UserSession.getInstance().getUserInfo().uid);
	}

	/** At the reset stage two different passwords are refused and nothing is sent. */
	@Test
	public void forgotPasswordMismatchIsRefused() throws Exception {
		FragmentActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// The fragment is the one held in base_container, so its events and its submitButton can
		// be used directly.
		ForgetPasswordFragment fragment = (ForgetPasswordFragment) forget.getSupportFragmentManager()
				.findFragmentById(R.id.base_container);
		SessionInfo checked = new SessionInfo();
		checked.key = "k-1";
		checked.uid = "10001";
		// An event of type 4194 carrying a SessionInfo with key and uid moves the fragment to the
		// stage whose button reads "提交".
		fragment.onEvent(new ResponseListener.ResponseEvent(0, checked, "", 4194));
		assertEquals("提交", fragment.submitButton.getText().toString());

		input(forget, R.id.forget_password_phonenumber).setText("newpw888");
		input(forget, R.id.forget_password_validatecode).setText("newpw889");
		fragment.submitButton.performClick();
		// The 1000 ms settle gives any request the click might send time to answer before the
		// screen is checked.
		TestBackend.settle(1000);
		assertEquals("两次输入的密码不一致, 请重新输入！", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
	}

	/** A reset that succeeds leaves the screen 200 ms later; a screen already left by then is let be. */
	@Test
	public void resetThenLeaveWithin200Ms() throws Exception {
		ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		ForgetPasswordFragment fragment = (ForgetPasswordFragment) forget.get().getSupportFragmentManager()
				.findFragmentById(R.id.base_container);
		// An event of type 4195 with null data is enough to show the success toast.
		fragment.onEvent(new ResponseListener.ResponseEvent(0, null, "", 4195));
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		forget.get().onBackPressed();
		// The activity is destroyed before its delayed exit runs.
		forget.pause().stop().destroy();
		// 300 ms passes the 200 ms delay, so the delayed exit runs on a destroyed activity, and
		// the test passes only if that does not throw.
		TestBackend.settle(300);
		assertTrue(forget.get().isFinishing());
	}

	private static String wrong(String code) {
		// The result is always six digits and never equal to the input: "000000" gives "000001",
		// while any other code, including null, gives "000000".
		return "000000".equals(code) ? "000001" : "000000";
	}
}
