/*
 * Static helpers shared by the points and income tests. signIn walks RegisterApi through its three
 * steps against TestBackend and stores the new account the way the app does. shareAndRead reports
 * a share and then opens the shared page once per read, so the server credits the sharer. dialog,
 * find and row walk view trees, and recreate rebuilds a screen as a rotation would. The network
 * helpers start TestBackend themselves, so callers may use them first.
 */
package com.calrofen.customer.pointsmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.manager.account.RegisterApi;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.share.ShareHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import server.TestBackend;

/**
 * Helpers of the points and income tests. Accounts against the stand-in are registered through
 * RegisterApi and kept signed in as the register screen keeps them; points and money come from a share
 * that friends read.
 */
public final class TestKit {

	/**
	 * The private constructor leaves only the static helpers.
	 */
	private TestKit() {
	}

	/** Registers the phone and keeps the session (UserSession, DeviceInfo sid/uid). */
	public static LoginResponse signIn(String phone) throws Exception {
		TestBackend.start();
		// The one-slot array lets the listener lambda overwrite the latest event. Each wait checks
		// the request type, because the slot still holds the previous step's event until the next
		// answer arrives.
		ResponseEvent[] last = new ResponseEvent[1];
		RegisterApi api = RegisterApi.getInstance();
		api.requestRegCode(app(), e -> last[0] = e, phone, "");
		assertTrue(TestBackend.await(() -> last[0] != null && last[0].requestType == 19));
		// The code is read from TestBackend's record for purpose "reg" and the phone; no SMS is
		// involved.
		api.checkRegCode(TestBackend.smsCode("reg", phone));
		assertTrue(TestBackend.await(() -> last[0].requestType == 20));
		// The token from the code check's answer authorizes the password step. Every account made
		// here gets the same password.
		api.setRegPassword(phone, ((LoginResponse) last[0].data).token, "abc12345");
		assertTrue(TestBackend.await(() -> last[0].requestType == 22));
		LoginResponse user = (LoginResponse) last[0].data;
		assertEquals(0, user.code);
		// The session and DeviceInfo's sid and uid are both filled, as UserJobsTest.use does.
		UserSession.getInstance().setUserInfo(user);
		DeviceInfo.getInstance(app()).setSid(user.sid);
		DeviceInfo.getInstance(app()).setUid(user.uid);
		return user;
	}

	/**
	 * Shares the article as the detail screen does (fans/share, fans/shareFinished), then friends open
	 * the shared page: a brand article (101) pays 10 + 10 (task) points and 1 point a read, a spread
	 * one (201) 0.50 yuan and 0.05 a read.
	 */
	public static void shareAndRead(LoginResponse user, String articleId, int reads) throws Exception {
		// start() returns the server's base address, which the share page URL is built on.
		String host = TestBackend.start();
		ResponseEvent[] last = new ResponseEvent[1];
		ShareHelper share = ShareHelper.getInstance(app());
		share.reportShare(e -> last[0] = e, articleId, "", 1);
		assertTrue(TestBackend.await(() -> last[0] != null && last[0].requestType == 8193));
		share.reportShareFinished(e -> last[0] = e, articleId, "", 1);
		assertTrue(TestBackend.await(() -> last[0].requestType == 8194));
		// Each fetch of the shared page with the sharer's uid counts as one read. The stream is
		// closed without reading the body.
		for (int i = 0; i < reads; i++) {
			new URL(host + "share/" + articleId + ".html?uid=" + user.uid).openStream().close();
		}
	}

	/** The content of the dialog shown last (an empty view when none is showing). */
	public static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// With no dialog, or a dismissed one, a new empty View is returned, so find on it gives
		// null instead of failing.
		return d == null || !d.isShowing() ? new View(app()) : d.getWindow().getDecorView();
	}

	/** The text view under root that shows this text, or null. */
	public static TextView find(View root, String text) {
		// Matching is on the whole text, depth first, and the first match in child order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row that holds this view: the nearest one with a click listener. */
	public static View row(View v) {
		// This assumes some ancestor has a click listener; the walk upward has no other stop.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Starts the screen, waits for its answers, recreates it as a rotation does and gives back the recreated
	 * screen; the views in its fragment container tell how many fragments it shows.
	 */
	public static <T extends Activity> T recreate(Class<T> screen, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Waiting for every answer first means the recreate starts from a fully loaded screen
		// rather than racing a reply.
		assertTrue(TestBackend.awaitAnswers());
		// recreate() destroys the activity and builds a new one, and get() then returns that new
		// instance.
		controller.recreate();
		return controller.get();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
