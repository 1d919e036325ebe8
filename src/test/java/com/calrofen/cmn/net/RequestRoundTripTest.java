/*
 * Sends requests from the managers to an in-process HttpServer on a free local port. The server's
 * handler records the method, raw query and body it got, and always answers 200 with one fixed
 * JSON reply. Each test fires a request, then awaitResponse idles the main looper until the
 * listener has stored the event and its thread. The assertions compare what the server saw with
 * what the listener got. The last two tests check model parsing and Crypt directly.
 */
package com.calrofen.cmn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrofen.cmn.model.account.SessionInfo;
import com.calrofen.cmn.model.account.TaskCenter;
import com.calrofen.cmn.model.EmptyModel;
import com.calrofen.customer.util.security.Crypt;
import com.calrofen.manager.AccountManager;
import com.calrofen.manager.ConnectionTestManager;
import com.calrofen.manager.MerchantManager;
import com.calrofen.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import server.TestBackend;

/**
 * A request goes out through ApiRequest, RequestDispatcher and HttpUtils, and its parsed model comes
 * back to the listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {

	private HttpServer server;
	private String url;
	/**
	 * These are volatile because the server's handler thread writes them while the test thread
	 * reads them.
	 */
	private volatile String lastMethod;
	private volatile String lastQuery;
	private volatile String lastBody;
	/**
	 * The listener sets these; receivedOn records the calling thread so a test can check delivery
	 * on the main looper's thread.
	 */
	private ResponseListener.ResponseEvent received;
	private Thread receivedOn;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onEvent(ResponseEvent event) {
			received = event;
			receivedOn = Thread.currentThread();
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into url; backlog 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context catches every path, so requests to /fans/ or any other path reach
		// reply.
		server.createContext("/", exchange -> reply(exchange));
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fans/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void reply(HttpExchange exchange) throws java.io.IOException {
		lastMethod = exchange.getRequestMethod();
		lastQuery = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		lastBody = bos.toString("UTF-8");
		// Every request gets this same reply: code 0 and data with key tk and uid u1, which the
		// POST test reads back as SessionInfo.key.
		byte[] out = "{\"code\":0,\"message\":\"ok\",\"data\":{\"key\":\"tk\",\"uid\":\"u1\"}}".getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * Waits at most 10 s, idling the main looper every 10 ms so callbacks posted to it run. It
	 * fails if nothing reached the listener by then.
	 */
	private void awaitResponse() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (received == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no response reached the listener", received);
	}

	@Test
	public void getRequestCarriesAllParamsInQueryAndDeliversModelOnMainThread() throws Exception {
		// ping is a GET, so HttpUtils moves every param, including the device param did, into the
		// query string.
		ConnectionTestManager.getInstance().sendPing(url, listener);
		awaitResponse();

		assertEquals("GET", lastMethod);
		assertTrue(lastQuery, lastQuery.contains("_c=test") && lastQuery.contains("_a=ping"));
		assertTrue(lastQuery, lastQuery.contains("did="));
		assertEquals(0, received.code);
		assertEquals(5889, received.requestType);
		assertTrue(received.data instanceof EmptyModel);
		assertEquals(Looper.getMainLooper().getThread(), receivedOn);
	}

	@Test
	public void postRequestSendsBodyFormAndParsesReply() throws Exception {
		// FANS_URL_2 is a static field, so pointing it at the local server sends checkForgetCode's
		// request there.
		ApiConfig.FANS_URL_2 = url;
		AccountManager.getInstance().checkForgetCode(listener, "13800000000", "1234");
		awaitResponse();

		assertEquals("POST", lastMethod);
		assertTrue(lastQuery, lastQuery.contains("_a=checkForgetCode"));
		// A POST's body params travel in the url-encoded form body, while _a stays in the query.
		assertTrue(lastBody, lastBody.contains("phone=13800000000") && lastBody.contains("code=1234"));
		assertEquals(4194, received.requestType);
		assertEquals("tk", ((SessionInfo) received.data).key);
	}

	@Test
	public void refusedConnectionReachesListenerAsFailureCode() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once leaves a port with nothing listening. The
		// connection is then refused, and HttpUtils reports the IOException as a failure.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ConnectionTestManager.getInstance().sendPing("http://127.0.0.1:" + port + "/api/", listener);
		awaitResponse();

		// The refused connection reaches the listener as ApiConfig.CODE_FAIL, not as a thrown
		// exception.
		assertEquals(ApiConfig.CODE_FAIL, received.code);
	}

	@Test
	public void requestBuiltWithoutParamsGoesOutWithDeviceParams() throws Exception {
		TestBackend.start();
		RequestDispatcher.getInstance().dispatch(new ApiRequest(5889, url, listener, ConnectionTestManager.getInstance()));
		awaitResponse();

		assertTrue(lastQuery, lastQuery.contains("did="));
		assertEquals(0, received.code);
	}

	@Test
	public void replyTheParserCannotReadReachesListenerOnMainThread() throws Exception {
		TestBackend.start();
		// the reply carries no "merchant" object, so MerchantDetail's parse throws
		RequestDispatcher.getInstance().dispatch(new ApiRequest(4100, url, new RequestParams(), listener, MerchantManager.getInstance()));
		awaitResponse();

		// A parse failure still reaches the listener, as code -1, and on the main looper's thread.
		assertEquals(-1, received.code);
		assertEquals(Looper.getMainLooper().getThread(), receivedOn);
	}

	@Test
	public void nestedModelParsesSectionsAndMarksTheirFirstItems() throws Exception {
		TaskCenter center = new TaskCenter();
		// The tasks from everyday (ids 1 and 2) and advance (id 3) land in one list of 3. Index 0
		// is therefore the first everyday task and index 2 the first advance task.
		center.parse("{\"code\":0,\"message\":\"\",\"data\":{\"activity\":{\"coverImage\":\"c.png\",\"url\":\"http://a\"},"
				+ "\"everyday\":{\"title\":\"每日\",\"tasks\":[{\"id\":\"1\"},{\"id\":\"2\"}]},"
				+ "\"advance\":{\"title\":\"进阶\",\"tasks\":[{\"id\":\"3\"}]}}}");

		assertEquals("http://a", center.activityUrl);
		assertEquals("进阶", center.advanceTitle);
		assertEquals(3, center.tasks.size());
		assertTrue(center.tasks.get(0).isFirstEveryday);
		assertTrue(center.tasks.get(2).isFirstAdvance);
	}

	@Test
	public void cryptRoundTripsWithTheSameTokenOnly() {
		String secret = Crypt.encrypt("密码abc123", "token-1");
		assertEquals("密码abc123", Crypt.decrypt(secret, "token-1"));
		try {
			// With a different token the result must differ from the plain text, or decrypt throws
			// IllegalStateException; either outcome passes.
			assertTrue(!"密码abc123".equals(Crypt.decrypt(secret, "token-2")));
		} catch (IllegalStateException expected) {
			// a wrong key fails the padding check
		}
	}
}
