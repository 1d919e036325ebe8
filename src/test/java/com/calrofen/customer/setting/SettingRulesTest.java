/*
 * Checks the rules the settings jobs rest on: the password form and the feedback length. The
 * checks happen on the screen before any request. The password test never signs in, and both tests
 * confirm through a settle and isFinishing that a refused entry does not close the screen.
 */
package com.calrofen.customer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrofen.cmn.ui.CustomInputBar;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

/**
 * The rules the settings jobs rest on: the password rules and the feedback length.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

	/** Submit waits for 6 characters in each field; the two new entries must match and differ from the old one. */
	@Test
	public void passwordRules() throws Exception {
		// No account and no TestBackend.start are needed here, because every case is refused
		// before a request would go out.
		Activity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
		input(modify, R.id.modify_login_orignal).setText("abc123");
		input(modify, R.id.modify_login_new).setText("abc456");
		// A five-character confirmation keeps submit disabled, so the limit is six characters in
		// each of the three fields.
		input(modify, R.id.modify_login_new_check).setText("abc45");
		assertFalse(modify.findViewById(R.id.submit).isEnabled());

		// With six characters everywhere submit is enabled. The mismatch between the two new
		// entries is caught only on the click.
		input(modify, R.id.modify_login_new_check).setText("abc457");
		assertTrue(modify.findViewById(R.id.submit).isEnabled());
		modify.findViewById(R.id.submit).performClick();
		assertEquals("两次输入的新密码不匹配", ShadowToast.getTextOfLatestToast());
		// Now both new entries match but equal the old one, which is refused with its own message.
		input(modify, R.id.modify_login_new).setText("abc123");
		input(modify, R.id.modify_login_new_check).setText("abc123");
		modify.findViewById(R.id.submit).performClick();
		assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
		// The settle gives any posted work a chance to finish the screen; it must still be open.
		TestBackend.settle(300);
		assertFalse(modify.isFinishing());
	}

	/** Feedback of 4 characters is refused; 5 are sent. */
	@Test
	public void feedbackLength() throws Exception {
		TestBackend.start();
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.advise_content);
		// Four characters is one below the limit and is refused by a toast. The five below are
		// sent and close the screen.
		content.setText("abcd");
		feedback.findViewById(R.id.advise_submit).performClick();
		assertEquals("反馈内容不能少于5个字", ShadowToast.getTextOfLatestToast());
		TestBackend.settle(500);
		assertFalse(feedback.isFinishing());

		content.setText("abcde");
		feedback.findViewById(R.id.advise_submit).performClick();
		assertTrue(TestBackend.await(feedback::isFinishing));
	}

	private static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}
}
