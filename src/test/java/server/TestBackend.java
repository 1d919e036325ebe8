package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrofen.cmn.net.ApiConfig;

import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/server) in the test's JVM once, points the app's host setting
 * at it, and lets the main looper run while the network threads answer.
 */
public final class TestBackend {

	private static String host;

	private TestBackend() {
	}

	public static synchronized String start() throws Exception {
		if (host == null) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			Main.main(new String[] {String.valueOf(port), "stubs/server/seed.json"});
			host = "http://127.0.0.1:" + port + "/";
		}
		ApiConfig.setHost(RuntimeEnvironment.getApplication(), host);
		return host;
	}

	/** The SMS code the stand-in last 'sent' for this purpose (e.g. "reg", "login") and phone. */
	public static String smsCode(String purpose, String phone) {
		synchronized (Store.class) {
			String[] code = Store.smsCodes.get(purpose + ":" + phone);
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
			return Store.seed;
		}
	}

	/** Runs the main looper for this much app time, giving the network threads real time too. */
	public static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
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
