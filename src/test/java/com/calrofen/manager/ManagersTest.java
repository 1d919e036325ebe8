/*
 * Tests the manager layer below the screens. It covers token-protected requests against a local
 * HttpServer that records their forms, and start-up restore of a stored user and city while the
 * host never answers. It also covers parsing of city, merchant, version and category data. The
 * shared listener keeps each answer in received; tests reset it before a call and poll it with
 * TestBackend.await.
 */
package com.calrofen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrofen.cmn.model.ArticleData;
import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.model.CityListResponse;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.MerchantDetail;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.util.security.Crypt;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.db.DatabaseHelper;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableCity;
import com.calrofen.manager.db.TableUser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	/**
	 * Written by the network callback and polled by await. As a field it can be shared by the
	 * lambdas in each test.
	 */
	private ResponseListener.ResponseEvent received;
	private final ResponseListener listener = event -> received = event;

	/**
	 * For each request code the token flow names, the stored request goes out after user/rawToken
	 * with exactly its sensitive fields encrypted by the token the server handed out.
	 */
	@Test
	public void tokenFlowEncryptsTheFieldsOfEachRequestCode() throws Exception {
		Map<String, String> lastForm = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Query and body are joined, so a field is found whether it came in the URL or in the
			// form.
			String form = ex.getRequestURI().getRawQuery() + "&" + read(ex.getRequestBody());
			String reply = "{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"tok-9\",\"uid\":\"7\"}}";
			// rawToken requests are skipped, so lastForm always holds the latest request sent
			// after the token, the one whose fields are checked.
			if (!form.contains("_a=rawToken")) {
				// The handler runs on the server's thread while the test reads lastForm, so both
				// sides lock it.
				synchronized (lastForm) {
					lastForm.clear();
					for (String kv : form.split("&")) {
						// Splitting at the first = keeps any = inside a value, and pairs without
						// one are dropped.
						String[] p = kv.split("=", 2);
						if (p.length == 2) {
							lastForm.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
						}
					}
				}
			}
			byte[] out = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		// Binding port 0 lets the system pick a free port, which is read back here to build the
		// URL.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fans/";
		com.calrofen.cmn.net.ApiConfig.FANS_URL_2 = url;
		// Each case gives a request code, then the field names that must arrive encrypted. For
		// example, code 23 sends plain-phone and plain-password and expects both to decrypt back
		// with tok-9.
		String[][] cases = {{"22", "password"}, {"23", "phone", "password"}, {"24", "oldPwd", "newPwd"},
				{"4099", "uid", "accessToken"}, {"4101", "uid"}, {"4195", "password"}};
		try {
			for (String[] c : cases) {
				HashMap<String, String> formData = new HashMap<>();
				for (int i = 1; i < c.length; i++) {
					formData.put(c[i], "plain-" + c[i]);
				}
				// Clearing received and waiting for this code's answer keeps a late answer from
				// the previous case from passing.
				received = null;
				UserManager.getInstance().startRequestWithToken(Integer.parseInt(c[0]), listener,
						new RequestParams(), url, HttpRequest.HttpMethod.POST, formData);
				int code = Integer.parseInt(c[0]);
				assertTrue(TestBackend.await(() -> received != null && received.requestType == code));
				synchronized (lastForm) {
					for (int i = 1; i < c.length; i++) {
						// The request code is the failure message, so a failing assertion names
						// its case.
						assertEquals(c[0], "plain-" + c[i], Crypt.decrypt(lastForm.get(c[i]), "tok-9"));
					}
				}
			}
		} finally {
			// The server stops even when an assertion fails, which frees the port.
			server.stop(0);
		}
	}

	/** A stored user and city come back when the Home tab starts (the server holds its answers). */
	@Test
	public void signedInUserAndCityAreRestoredAtStart() throws Exception {
		// The socket is bound but never accepts, so start-up requests get no answer and only the
		// database can supply the user and city.
		java.net.ServerSocket silent = new java.net.ServerSocket(0);
		com.calrofen.cmn.net.ApiConfig.setHost(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + silent.getLocalPort() + "/");
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		LoginResponse user = new LoginResponse();
		user.uid = "u-42";
		user.sid = "s-42";
		user.nickname = "小明";
		SqliteDao<TableUser> users = new SqliteDao<TableUser>(RuntimeEnvironment.getApplication(), helper, TableUser.class);
		// Both tables are emptied first, so the single inserted row is the one restored.
		users.delete();
		users.insert(new TableUser(user));
		ListItem city = new ListItem();
		city.cityCode = "sh";
		city.cityName = "上海";
		SqliteDao<TableCity> cities = new SqliteDao<TableCity>(RuntimeEnvironment.getApplication(), helper, TableCity.class);
		cities.delete();
		cities.insert(new TableCity(city));

		// Building the Home activity runs the start-up restore that is checked next.
		Robolectric.buildActivity(MainActivity.class).setup();

		assertEquals("u-42", UserSession.getInstance().getUserInfo().uid);
		assertEquals("小明", UserSession.getInstance().getUserInfo().nickname);
		assertEquals("sh", ((MyApplication) RuntimeEnvironment.getApplication()).getSecondaryConfig().cityCode);
		// Closing the socket turns the pending requests into failures. awaitAnswers waits these
		// out so no answer reaches a later test.
		silent.close();
		assertTrue(TestBackend.awaitAnswers()); // the silent host's failures
	}

	/** fans/cities reaches ChooseCity's listener as the city list it shows. */
	@Test
	public void cityListReplyReachesListenerAsModel() throws Exception {
		TestBackend.start();
		FansCityManager.getInstance().loadFansCities(listener);
		assertTrue(TestBackend.await(() -> received != null));

		CityListResponse cities = (CityListResponse) received.data;
		assertEquals(0, cities.code);
		assertTrue(cities.hotCities.size() > 0);
		assertTrue(cities.citiesByLetter.size() > 0);
		assertTrue(cities.hotCities.get(0).cityName.length() > 0);
	}

	/** data/special and data/merchant: each answer reaches the listener as the model of its own action. */
	@Test
	public void merchantRepliesReachListenerAsTheirModels() throws Exception {
		TestBackend.start();
		Map<Integer, Object> answers = new HashMap<>();
		// One call sends two requests, and their answers are keyed by request type. The wait ends
		// when both have arrived: 4099 as an article list, 4100 as a merchant detail.
		MerchantManager.getInstance().loadMerchants(event -> answers.put(event.requestType, event.data), "1", "1", "m1");
		assertTrue(TestBackend.await(() -> answers.size() == 2));

		assertEquals(0, ((ArticleData) answers.get(4099)).code);
		MerchantDetail merchant = (MerchantDetail) answers.get(4100);
		assertEquals(0, merchant.code);
		assertEquals("老街小馆", merchant.merchant.name);
	}

	/** A leading v or V is no part of the number compared. */
	@Test
	public void versionsCompareWithoutTheirPrefix() throws Exception {
		TestBackend.start();
		assertTrue(AppUpdateManager.compareVersions("v1.0", "2.0") < 0);
		// Version parts compare as numbers, so 10 is above 9, while plain text order would put
		// "1.10" before "1.9".
		assertTrue(AppUpdateManager.compareVersions("1.10", "V1.9") > 0);
		assertEquals(0, AppUpdateManager.compareVersions("v2.1", "2.1"));
	}

	/** With no stored categories (none yet, or after clearCache) a new list is not the same. */
	@Test
	public void newCategoriesDifferFromNone() throws Exception {
		TestBackend.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// clearCache empties the stored categories, so even an empty new list does not count as
		// the same.
		app.clearCache();
		assertFalse(app.isSameCategoryList(new CategoryList()));
	}

	/**
	 * Reads a request body to its end and decodes it as UTF-8. read returns -1 at the end, which
	 * stops the loop.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toString("UTF-8");
	}
}
