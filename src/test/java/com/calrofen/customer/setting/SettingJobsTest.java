/*
 * Runs the settings jobs T1 to T4 on the real screens against TestBackend: settings, password
 * change, feedback, and the about and protocol pages. They rely on UserJobsTest.signIn, which
 * gives every account the password "abc12345". settings() changes static state
 * (DebugFlags.enabled, ImageLoaderManager.delayLoadEnabled and ApiConfig's host), so its finally
 * block resets it for later tests. The local find searches a view group by class and optional text
 * suffix, because several controls have no id of their own.
 */
package com.calrofen.customer.setting;

import static com.calrofen.customer.user.UserJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.SwitchView;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.user.InviteFriendsActivity;
import com.calrofen.customer.util.DebugFlags;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.UserSession;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

/**
 * Jobs T1-T4 through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	/** T1: cache size and clearing, the delay-image switch, version check on mobile data, the entries, the debug host picker. */
	@Test
	public void settings() throws Exception {
		// The server address is kept so a different spelling of the same host can be added in the
		// host picker.
		String host = TestBackend.start();
		// The debug flag makes the triple tap on the image row open the host picker. It is reset
		// in finally so other tests never see it.
		DebugFlags.enabled = true;
		try {
			Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
			// The long settle gives the cache size time to be computed and shown.
			TestBackend.settle(1000);
			ViewGroup cache = (ViewGroup) settings.findViewById(R.id.bt_setting_clear_cache);
			TextView size = (TextView) find(cache, TextView.class, " M");
			// A size shown like "1.25 M" passes. After clearing, the same label must read exactly
			// "0.00 M".
			assertTrue(size.getText().toString().matches("[0-9.]+ M"));
			cache.performClick();
			assertEquals("0.00 M", size.getText().toString());
			assertEquals("完成清理", ShadowToast.getTextOfLatestToast());

			// The switch inside the row is clicked rather than the row, because clicks on the row
			// itself count toward the debug picker below.
			find((ViewGroup) settings.findViewById(R.id.bt_setting_is_allow_load_image), SwitchView.class, null).performClick();
			TestBackend.settle(500);
			assertTrue(ImageLoaderManager.delayLoadEnabled);
			// Mode 0 is Context.MODE_PRIVATE. The preference shows the choice is stored, not just
			// held in the static flag.
			assertTrue(settings.getSharedPreferences("share_prefer_image_config", 0).getBoolean("share_prefer_delay_load_image_key", false));

			settings.findViewById(R.id.setting_check_version).performClick();
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您现在使用的是手机流量，是否继续下载？", shadowOf(update).getMessage().toString());
			// Even after this negative button the version request is sent; its answer is checked
			// through the toast below.
			update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// String.valueOf covers the null returned while no toast has been shown yet.
			assertTrue(TestBackend.await(() -> "已是最新版本了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

			settings.findViewById(R.id.setting_invite_friends).performClick();
			// getNextStartedActivity pops started intents in order, so each check sees the intent
			// of the click just before it.
			assertEquals(InviteFriendsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
			settings.findViewById(R.id.setting_about).performClick();
			assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

			// Three clicks on the image row with the debug flag set open the host picker.
			for (int i = 0; i < 3; i++) {
				settings.findViewById(R.id.bt_setting_is_allow_load_image).performClick();
			}
			AlertDialog hosts = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("选择API地址:", shadowOf(hosts).getTitle().toString());
			String other = host.replace("127.0.0.1", "localhost");
			((EditText) hosts.findViewById(R.id.edt_host)).setText(other);
			hosts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(TestBackend.await(() -> "添加成功~".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
			// Adding a host keeps the picker open, so the new entry can be chosen from the list at
			// once.
			assertTrue(hosts.isShowing());
			int last = hosts.getListView().getCount() - 1;
			assertEquals(other, hosts.getListView().getItemAtPosition(last));
			// Choosing the last position picks the host just added. BASE_URL then equals it, and
			// FANS_URL_2 is rebuilt on the same base.
			hosts.getListView().performItemClick(null, last, last);
			assertEquals(other, ApiConfig.BASE_URL);
			assertTrue(ApiConfig.FANS_URL_2.startsWith(other));
		} finally {
			DebugFlags.enabled = false;
			ImageLoaderManager.delayLoadEnabled = false;
			// TestBackend is started again after BASE_URL was pointed at another host name.
			TestBackend.start();
		}
	}

	/** T2: the old password, the new one twice (token step), then the new one signs in. */
	@Test
	public void modifyPassword() throws Exception {
		// signIn gave this account "abc12345", which is typed as the old password below.
		signIn("13920000201", "");
		Activity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
		input(modify, R.id.modify_login_orignal).setText("abc12345");
		input(modify, R.id.modify_login_new).setText("newpw888");
		input(modify, R.id.modify_login_new_check).setText("newpw888");
		modify.findViewById(R.id.submit).performClick();
		assertTrue(TestBackend.await(modify::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Clearing the session lets LoginActivity start signed out, so the phone found afterwards
		// comes from this login.
		UserSession.getInstance().setUserInfo(null);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		input(login, R.id.login_input_username).setText("13920000201");
		input(login, R.id.login_input_pwd).setText("newpw888");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(TestBackend.await(login::isFinishing));
		assertEquals("13920000201", UserSession.getInstance().getUserInfo().phone);
	}

	/** T3: feedback is sent, thanked for, and the screen closes. */
	@Test
	public void feedback() throws Exception {
		signIn("13920000202", "");
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.advise_content)).setText("希望多些本地文章");
		((EditText) feedback.findViewById(R.id.advise_email)).setText("a@example.com");
		feedback.findViewById(R.id.advise_submit).performClick();
		assertTrue(TestBackend.await(feedback::isFinishing));
		assertEquals("谢谢反馈", ShadowToast.getTextOfLatestToast());
	}

	/** T4: about's dial dialog opens the dialer, its QQ dialog copies the number; the protocol page loads the agreement. */
	@Test
	public void aboutAndProtocol() throws Exception {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The same Dialog object is read again after the QQ click, so the test relies on the about
		// screen reusing one dialog for both actions.
		assertEquals("工作时间：09:30-22:00", ((TextView) dialog.findViewById(R.id.about_dialog_text)).getText().toString());
		dialog.findViewById(R.id.about_dialog_button1).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02012345678", dial.getDataString());

		about.findViewById(R.id.about_qq).performClick();
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("123456789", clip.getText().toString());
		assertEquals("联系QQ已复制在剪切板", ((TextView) dialog.findViewById(R.id.about_dialog_text)).getText().toString());
		// In the copy notice the second button is hidden, leaving a single button.
		assertEquals(View.GONE, dialog.findViewById(R.id.about_dialog_button2).getVisibility());

		Activity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		// The WebView is found by class inside the fragment container, since the test uses no id
		// for it.
		WebView page = (WebView) find((ViewGroup) protocol.findViewById(R.id.base_container), WebView.class, null);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement.html"));
	}

	private static CustomInputBar input(Activity activity, int id) {
		return (CustomInputBar) activity.findViewById(id);
	}

	/** The first view of this class inside the group (a TextView whose text ends with the suffix, when one is given). */
	private static View find(ViewGroup group, Class<?> type, String suffix) {
		// The search is depth first in child order. When a suffix is given, the matching class
		// must be a TextView or a subclass, or the cast fails.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (type.isInstance(v) && (suffix == null || ((TextView) v).getText().toString().endsWith(suffix))) {
				return v;
			}
			View found = v instanceof ViewGroup ? find((ViewGroup) v, type, suffix) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
