/*
 * Drives the app under Robolectric from a script of steps. start() launches the splash activity,
 * then for each step calls run, then settle (which advances the main looper in 100 ms slices and
 * calls follow after each), then report (which prints the toast, the screen texts and any dialog).
 * The stack field is the only shared state: its top is what current() returns. Every lookup (byId,
 * text, findByText, dialog) searches that activity's window first and the last showing dialog
 * second. follow must run after every looper slice so that activities the app started are built
 * and pushed before the next step looks for views in them.
 */
package com.calrofen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.customer.index.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part for the README's start command (not a test; run with -Dtest=StartRunner).
 * It points the app's host setting at -Dstart.host, launches the launcher activity, lets the main
 * looper run, follows the activities the app starts, and after each step prints the texts on the
 * screen; at the end it writes target/start.png.
 * Optional steps in -Dstart.steps, separated by ';':
 * click:TEXT, clickid:ID_NAME, type:ID_NAME=VALUE, page:ID_NAME=N, wait:MS, back, shot:NAME,
 * typesms:ID_NAME=PHONE (types the code that the stand-in's console last showed for PHONE),
 * typecaptcha:ID_NAME (types the picture code the console last showed),
 * pick:PATH (answers the activity started for a result with this file, as an album would),
 * shake (feeds the accelerometer a shake),
 * launch (launches the launcher activity again, a later launch), open:CLASS,KEY=VALUE,... (starts
 * an activity with string extras, as an outside caller would), link:ID_NAME=URL (a tap on a link in
 * that WebView: its client decides, else the page loads), pull:ID_NAME=DY (drags the view DY px,
 * down when positive), net:off / net:on (the phone loses or gets back its connection), clickin:ID_NAME (clicks the first clickable view inside it, e.g. a switch made in
 * code), debug (turns on DebugFlags, as a debug build), install:PACKAGE (the phone installs an
 * app: the package shows as installed and ACTION_PACKAGE_ADDED goes out). A showing dialog's
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	/**
	 * Activity controllers in start order; the top is the screen that steps act on. follow never
	 * pops the last entry, so current() always has an activity to return.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		String host = System.getProperty("start.host", "http://127.0.0.1:8765/");
		// Set before SplashActivity is built, so the app's very first requests already go to this
		// host.
		ApiConfig.setHost(RuntimeEnvironment.getApplication(), host);
		// The download provider is registered as installed before launch, so a package-manager
		// lookup for it finds the package.
		android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
		downloads.packageName = "com.android.providers.downloads"; // the device's download provider
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
		stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
		// Two seconds of app time (20 slices of 100 ms) before the first report, labelled "start".
		settle(2000);
		report("start");
		String steps = System.getProperty("start.steps", "");
		// An empty property gives one empty piece, and pieces from ";;" are empty too; both are
		// skipped. Each step then gets one second of looper time so its clicks and requests land
		// before the report.
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			run(step.trim());
			settle(1000);
			report(step.trim());
		}
		shot("start");
	}

	/**
	 * The connection seen at the first net step, kept so that net:on can give the same object
	 * back; it is null until a net step runs.
	 */
	private android.net.NetworkInfo network;

	private Activity current() {
		return stack.peek().get();
	}

	private void run(String step) throws Exception {
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		View root = current().getWindow().getDecorView();
		if (step.startsWith("click:")) {
			View v = findByText(root, arg);
			android.app.Dialog dialog = dialog();
			// A showing dialog is searched only when the activity's own window has no match.
			if (v == null && dialog != null && dialog.isShowing()) {
				v = findByText(dialog.getWindow().getDecorView(), arg);
			}
			if (v == null) {
				throw new AssertionError("no view shows " + arg);
			}
			// List rows are usually not clickable themselves; their clicks go through the
			// AdapterView, which needs the row's position and id.
			if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) { // a row of a list
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
				return;
			}
			// Otherwise the step climbs to the nearest clickable ancestor, e.g. a label inside a
			// clickable layout. If there is none, performClick runs on the topmost view reached.
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			v.performClick();
		} else if (step.startsWith("clickid:")) {
			byId(arg).performClick();
		} else if (step.startsWith("clickin:")) {
			clickableInside((ViewGroup) byId(arg)).performClick();
		} else if (step.equals("debug")) {
			// The flag is static, so it stays on for every later step and screen.
			com.calrofen.customer.util.DebugFlags.enabled = true;
		} else if (step.startsWith("type:")) {
			// The split limit of 2 keeps any further '=' in the value. A step without '=' fails at
			// kv[1] with an array index error.
			String[] kv = arg.split("=", 2);
			text(kv[0]).setText(kv[1]);
		} else if (step.startsWith("page:")) {
			String[] kv = arg.split("=", 2);
			((ViewPager) byId(kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
		} else if (step.startsWith("typesms:")) {
			String[] kv = arg.split("=", 2);
			// For a log line "SMS to 555: 1234 login", step typesms:code=555 uses the prefix "SMS
			// to 555: ", so the rest is "1234 login" and the value is "1234".
			text(kv[0]).setText(lastConsoleValue("SMS to " + kv[1] + ": "));
		} else if (step.startsWith("typecaptcha:")) {
			// Any device id matches this prefix. For "captcha for did abc: XY7Z", the text after
			// ": " gives "XY7Z"; the last such line in the log wins.
			text(arg).setText(lastConsoleValue("captcha for did "));
		} else if (step.startsWith("pick:")) {
			// Takes the pending startActivityForResult request and answers it with RESULT_OK and a
			// file Uri. With no pending request, req is null and the step fails.
			org.robolectric.shadows.ShadowActivity.IntentForResult req =
					shadowOf(current()).getNextStartedActivityForResult();
			shadowOf(current()).receiveResult(req.intent, Activity.RESULT_OK,
					new Intent().setData(android.net.Uri.fromFile(new File(arg))));
		} else if (step.equals("shake")) {
			android.hardware.SensorManager sm = (android.hardware.SensorManager) current()
					.getSystemService(android.content.Context.SENSOR_SERVICE);
			// A single accelerometer event; the vector has a magnitude of about 29.4 m/s²
			// (sqrt(625+144+96)), roughly three times gravity.
			shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
					.setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] {25f, 12f, 9.8f}).build());
		} else if (step.startsWith("wait:")) {
			// This runs on top of the one second that start gives after every step.
			settle(Long.parseLong(arg));
		} else if (step.equals("launch")) {
			// The new SplashActivity is pushed over whatever shows; the screens below stay in the
			// stack.
			stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
		} else if (step.startsWith("open:")) {
			// E.g. open:a.b.Detail,id=7,from=push starts a.b.Detail with the string extras id="7"
			// and from="push". Every extra needs an '='. The activity is only started here; follow
			// builds it during the settle after this step.
			String[] parts = arg.split(",");
			Intent intent = new Intent().setClassName(current(), parts[0]);
			for (int i = 1; i < parts.length; i++) {
				intent.putExtra(parts[i].split("=", 2)[0], parts[i].split("=", 2)[1]);
			}
			current().startActivity(intent);
		} else if (step.startsWith("link:")) {
			String[] kv = arg.split("=", 2);
			android.webkit.WebView w = (android.webkit.WebView) byId(kv[0]);
			// Needs a WebViewClient set on that view.
			android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
			// When the client does not take the URL, the load is recorded and onPageStarted is
			// called by hand, because Robolectric's WebView does not call its client on loadUrl.
			if (!client.shouldOverrideUrlLoading(w, kv[1])) {
				w.loadUrl(kv[1]);
				client.onPageStarted(w, kv[1], null);
			}
		} else if (step.startsWith("net:")) {
			android.net.ConnectivityManager cm = (android.net.ConnectivityManager) current().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			// Any argument other than "on" acts as off. Because the first net step stores the
			// connection, the sequence off then on restores what the phone had at the start.
			network = network == null ? cm.getActiveNetworkInfo() : network;
			shadowOf(cm).setActiveNetworkInfo("on".equals(arg) ? network : null);
			// The broadcast lets receivers registered for CONNECTIVITY_ACTION react to the new
			// state.
			current().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		} else if (step.startsWith("install:")) {
			android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
			p.packageName = arg;
			// applicationInfo is filled in as well, so lookups that read its package name find
			// one.
			p.applicationInfo = new android.content.pm.ApplicationInfo();
			p.applicationInfo.packageName = arg;
			shadowOf(current().getPackageManager()).installPackage(p);
			// The data Uri has the form "package:NAME", the form in which ACTION_PACKAGE_ADDED
			// carries the package.
			current().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + arg)));
		} else if (step.startsWith("pull:")) {
			String[] kv = arg.split("=", 2);
			View v = byId(kv[0]);
			// Touches start at the view's centre; dy is reached over ten equal moves.
			float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = Float.parseFloat(kv[1]);
			if (dy < 0 && v instanceof com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView) {
				// a pull up starts at the list's end, where a fling would have left it
				android.widget.ListView list = ((com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
				// Jumps to the last row, then gives 300 ms for the layout to follow before the
				// drag starts.
				list.setSelection(list.getCount() - 1);
				settle(300);
			}
			// Twelve events 50 ms apart: DOWN at i=0, MOVE for i=1..10, UP at i=11, which stays at
			// the last position. For dy=300 each move adds 30 px, so y runs +0, +30, ... +300, and
			// the UP is also at +300.
			for (int i = 0; i <= 11; i++) {
				int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
						: i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
				v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 50, action, x, y + dy * Math.min(i, 10) / 10, 0));
			}
		} else if (step.equals("back")) {
			current().onBackPressed();
		} else if (step.startsWith("shot:")) {
			shot(arg);
		} else {
			// An unknown step ends the whole run.
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/**
	 * The view with this id that is on screen (a pager holds one per page), else the first one.
	 */
	private View byId(String name) {
		// An unknown name gives 0, and collect then normally finds nothing, so the AssertionError
		// below reports the name.
		int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
		java.util.List<View> found = new java.util.ArrayList<>();
		collect(current().getWindow().getDecorView(), id, found);
		android.app.Dialog dialog = dialog();
		if (found.isEmpty() && dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), id, found);
		}
		if (found.isEmpty()) {
			throw new AssertionError("no view with id " + name);
		}
		for (View v : found) {
			// isShown requires the view and all its ancestors to be visible. getGlobalVisibleRect
			// is false for views lying wholly off screen, such as pager pages that are not
			// showing.
			if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
				return v;
			}
		}
		return found.get(0);
	}

	/** The text field with this id, or the first EditText inside it (an input bar). */
	private TextView text(String name) {
		View v = byId(name);
		// Each pass descends into the first child that is an EditText or a group, without
		// backtracking. A group with neither makes v null, which ends the loop and returns null.
		while (!(v instanceof TextView) && v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			View next = null;
			for (int i = 0; i < g.getChildCount() && next == null; i++) {
				View c = g.getChildAt(i);
				next = c instanceof android.widget.EditText || c instanceof ViewGroup ? c : null;
			}
			v = next;
		}
		return (TextView) v;
	}

	/** The dialog shown last that still shows (a closed progress dialog may lie over it). */
	private static android.app.Dialog dialog() {
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Scans from the newest dialog back, so a dismissed progress dialog shown after the real
		// one is passed over.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static View clickableInside(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			// Depth-first in child order; the group passed in is never returned itself. The result
			// is null when nothing inside is clickable.
			View found = c.isClickable() ? c : c instanceof ViewGroup ? clickableInside((ViewGroup) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void collect(View v, int id, java.util.List<View> out) {
		// Collects every match in tree order, hidden views included; byId chooses among them
		// afterwards.
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	private static View findByText(View v, String text) {
		// A view that is not VISIBLE is skipped together with its whole subtree. The view's text
		// is trimmed before comparing, but the wanted text is not.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findByText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The first word after the prefix (after ": " for captcha lines) on the console's last line
	 * that starts with it.
	 */
	private static String lastConsoleValue(String prefix) throws Exception {
		File log = new File(System.getProperty("start.out", "target"), "server.log");
		String value = null;
		// Reads the whole log on every call; value is overwritten at each match, so the last
		// matching line wins.
		for (String line : java.nio.file.Files.readAllLines(log.toPath())) {
			if (line.startsWith(prefix)) {
				String rest = line.substring(prefix.length());
				rest = rest.contains(": ") ? rest.substring(rest.indexOf(": ") + 2) : rest;
				value = rest.trim().split("\\s+")[0];
			}
		}
		if (value == null) {
			throw new AssertionError("the console shows no line " + prefix);
		}
		return value;
	}

	/**
	 * Lets the main looper run for the given app time while the network threads answer, and
	 * follows the activities that the app starts or finishes.
	 */
	private void settle(long millis) throws Exception {
		// Each 100 ms of app time gets 20 ms of real time so worker threads can post their
		// answers. millis is rounded up to whole slices, so 250 runs three slices.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			follow();
		}
	}

	private void follow() {
		// Only intents that name a component are built, each with its own intent so its extras
		// arrive. An intent without a component (a system action such as a picker) ends the loop
		// and is only printed. A class missing from the classpath aborts the run.
		Intent next = shadowOf(current()).getNextStartedActivity();
		while (next != null && next.getComponent() != null) {
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				System.out.println("==> " + cls.getSimpleName());
				stack.peek().pause(); // the covered screen pauses, and resumes when the new one finishes
				stack.push(Robolectric.buildActivity(cls, next).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			next = shadowOf(current()).getNextStartedActivity();
		}
		if (next != null) {
			System.out.println("==> (outside the app) " + next);
		}
		// Pops finished screens from the top, but never the last one. A popped activity's result
		// goes to the one beneath when it set a code other than CANCELED or a data intent.
		while (stack.size() > 1 && current().isFinishing()) {
			Activity done = stack.pop().pause().stop().destroy().get();
			System.out.println("<== " + current().getClass().getSimpleName());
			if (shadowOf(done).getResultCode() != Activity.RESULT_CANCELED || shadowOf(done).getResultIntent() != null) {
				shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
			}
			// The screen below is resumed only if it is not finishing too; if it is, the loop pops
			// it next.
			if (!current().isFinishing()) {
				stack.peek().resume();
			}
		}
	}

	private void report(String step) {
		System.out.println("---- after " + step + ": " + current().getClass().getSimpleName());
		CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("  toast: " + toast);
			// Cleared after printing, so the next report shows only newer toasts.
			org.robolectric.shadows.ShadowToast.reset();
		}
		printTexts(current().getWindow().getDecorView(), "  ");
		android.app.Dialog dialog = dialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTexts(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private static void printTexts(View v, String indent) {
		// Nothing under a non-VISIBLE view is printed. A view's text wins over its hint, and
		// newlines become spaces so each view prints on one line.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof android.webkit.WebView) {
			System.out.println(indent + "[web page " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl() + "]");
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				System.out.println(indent + t.toString().replace('\n', ' '));
			} else if (hint != null && hint.length() > 0) {
				System.out.println(indent + "[" + hint + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i), indent);
			}
		}
	}

	private void shot(String name) throws Exception {
		View v = current().getWindow().getDecorView();
		// Math.max keeps the size at least 1×1, because createBitmap rejects a zero width or
		// height, which a decor view has before layout.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File out = new File(System.getProperty("start.out", "target"), name + ".png");
		// Creates the output folder (default target, or -Dstart.out) if it is missing.
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("screenshot: " + out.getPath());
	}
}
