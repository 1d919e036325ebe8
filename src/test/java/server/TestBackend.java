/*
 * Shared backend setup for Robolectric tests. start() runs the server's Main once per JVM on a
 * free port and keeps the host. On the first call made with each new Application, it calls clean()
 * to reset singletons and obtain a device id. settle, awaitAnswers and await all advance the main
 * looper while sleeping briefly, so network threads make real progress meanwhile. smsCode, captcha
 * and seed read the server's Store while holding Store's class lock.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.task.TaskExecutor;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.manager.FansSubscribeManager;
import com.calrofen.manager.account.UserSession;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/server) in the test's JVM once, points the app's host setting
 * at it, and lets the main looper run while the network threads answer. The first call in a test
 * also gives that test the app as in a new process, logged out, with its device id in place.
 */
public final class TestBackend {

	private static String host;
	private static Application app; // the app of the test that called last

	private TestBackend() {
	}

	public static synchronized String start() throws Exception {
		if (host == null) {
			int port;
			// Port 0 asks the system for a free port; the socket is closed again so that Main can
			// bind that port.
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			Main.main(new String[] {String.valueOf(port), "stubs/server/seed.json"});
			host = "http://127.0.0.1:" + port + "/";
		}
		// Set on every call, since each test has its own Application.
		ApiConfig.setHost(RuntimeEnvironment.getApplication(), host);
		// Robolectric gives each test a new Application, so a changed reference marks the first
		// call in a new test.
		if (app != RuntimeEnvironment.getApplication()) {
			app = RuntimeEnvironment.getApplication();
			clean();
		}
		return host;
	}

	/**
	 * Singletons outlive the test's app: ORMLite's helper would still hold an earlier test's database,
	 * the bus its screens, the session its user. The device id comes from the stand-in's fans/on, as
	 * on a phone whose app has started once: a first app in the JVM sent its own to the placeholder host.
	 */
	private static void clean() throws Exception {
		OpenHelperManager.setHelper(null);
		Field bus = EventBus.class.getDeclaredField("instance");
		bus.setAccessible(true);
		bus.set(null, null);
		UserSession.getInstance().setUserInfo(null);
		DeviceInfo device = DeviceInfo.getInstance(app);
		device.setUid("");
		device.setSid("");
		// await re-runs this check between looper slices. The check is done once the id has at
		// least two characters and no subscribe request is in flight; ten seconds without that
		// raises IllegalStateException.
		if (!await(() -> {
			if (device.getDid().length() < 2 && !FansSubscribeManager.requesting.get()) {
				FansSubscribeManager.getInstance().subscribeFans(app); // getDid's own tries are used up, or went elsewhere
			}
			return device.getDid().length() > 1 && !FansSubscribeManager.requesting.get();
		})) {
			throw new IllegalStateException("no device id from the stand-in's fans/on");
		}
	}

	/** The SMS code the stand-in last 'sent' for this purpose (e.g. "reg", "login") and phone. */
	public static String smsCode(String purpose, String phone) {
		synchronized (Store.class) {
			String[] code = Store.smsCodes.get(purpose + ":" + phone);
			// Returns the first element of the stored entry, or null when nothing was sent for
			// that key.
			return code == null ? null : code[0];
		}
	}

	/** The picture code the stand-in drew for this device id. */
	public static String captcha(String did) {
		synchronized (Store.class) {
			return Store.captchas.get(did);
		}
	}

	/** The stand-in's catalogue (seed.json) as it keeps it: a change shows in the replies that follow; put it back after. */
	public static java.util.Map<String, Object> seed() {
		synchronized (Store.class) {
			// Returns the live map, and the lock covers only this read; later changes by the
			// caller are made outside it.
			return Store.seed;
		}
	}

	/** Runs the main looper for this much app time, giving the network threads real time too, then until the answers are in. */
	public static void settle(long millis) throws Exception {
		// 50 ms slices with 10 ms of real sleep each; for example, 120 ms runs three slices before
		// waiting for answers.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		awaitAnswers();
	}

	/**
	 * Runs the main looper until every request that the app sent has its answer handed to the main
	 * thread and run there: the dispatcher's queue and network pool stay empty over two looks.
	 */
	public static boolean awaitAnswers() throws Exception {
		RequestDispatcher dispatcher = RequestDispatcher.getInstance();
		Field network = RequestDispatcher.class.getDeclaredField("networkPool");
		Field threads = TaskExecutor.class.getDeclaredField("pool");
		network.setAccessible(true);
		threads.setAccessible(true);
		// The dispatcher's networkPool is a TaskExecutor whose pool field holds the
		// ThreadPoolExecutor being watched.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) threads.get(network.get(dispatcher));
		MessageQueue queue = dispatcher.handler.getLooper().getQueue();
		// seen holds the task count from the previous look. Quiet requires the same count twice in
		// a row, all tasks completed, and both queues idle, so a request queued in between
		// restarts the wait.
		long[] seen = {-1};
		return await(() -> {
			long tasks = pool.getTaskCount();
			boolean quiet = tasks == seen[0] && pool.getCompletedTaskCount() == tasks && queue.isIdle()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			seen[0] = tasks;
			return quiet;
		});
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// A real-time deadline. The condition is tested before the first slice, so one that
		// already holds returns at once without running the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return true;
	}
}
