/*
 * Backend stand-in for the Android app (com.calrofen / com.cyratec.customer).
 *
 * The app's real backend (ApiConfig.BASE_URL with the paths "fans/", "util" and the ping path "api/")
 * can't be had, so this small server replaces it for local runs and tests. It is plain Java on the
 * JDK's own com.sun.net.httpserver, with no other dependencies, and is not part of the app's build.
 * Start it with `bash stubs/server/run.sh PORT`; it listens on 127.0.0.1:PORT and the app reaches it
 * through its own host setting (ApiConfig.setHost / prefs PREF_HOSTCHOOSE), e.g. http://127.0.0.1:PORT/.
 *
 * Requests are dispatched on _c and _a (query string or form body, GET or POST, multipart for
 * uploads) and answered in the envelope {"code":0,"message":"...","data":{...}} that BaseModel reads.
 * State (accounts, sessions, points, income, ...) lives in memory; the catalogue comes from seed.json
 * beside this folder. SMS codes are "sent" by printing them on this console. Every URL in a reply is
 * built from the request's Host header.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Main {
	/** One action of the API: returns the data object, or a Reply for a result code of its own. */
	interface Action {
		Object run(Req r) throws Exception;
	}

	/** A reply with its own code and message. */
	static final class Reply {
		final int code;
		final String message;
		final Object data;
		/** Keys also placed beside "data" at the top level, for models that read the root object. */
		Map<String, Object> top;

		Reply(int code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	/** Thrown by actions to answer a failure code with a message. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final Map<String, Action> ACTIONS = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (args.length == 3 && "encrypt".equals(args[0])) { // helper for hand tests: encrypt TEXT TOKEN
			System.out.println(Store.encrypt(args[1], args[2]));
			return;
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
		Store.load(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		AccountApi.register(ACTIONS);
		ContentApi.register(ACTIONS);
		PointsApi.register(ACTIONS);
		IncomeApi.register(ACTIONS);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Main::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
	}

	private static void handle(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			String p = r.path;
			if (p.equals("/util") || p.startsWith("/util/")) {
				send(ex, HttpURLConnection.HTTP_OK, "image/png", Pages.captcha(r));
			} else if (p.startsWith("/img/") || p.startsWith("/files/") || p.startsWith("/download/")
					|| p.endsWith(".html")) {
				Object[] page = Pages.serve(r);
				if (page == null)
					send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, HttpURLConnection.HTTP_OK, (String) page[0], (byte[]) page[1]);
			} else {
				String json = api(r);
				send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Runs one _c/_a action under the store lock and wraps it in the envelope. */
	static String api(Req r) {
		String c = r.opt("_c"), a = r.opt("_a");
		Action action = ACTIONS.get(c + "/" + a);
		int code;
		String message;
		Object data;
		Map<String, Object> top = null;
		if (action == null) {
			code = 404;
			message = "未知接口 " + c + "/" + a;
			data = Json.obj();
		} else {
			try {
				Object out;
				synchronized (Store.class) {
					out = action.run(r);
				}
				if (out instanceof Reply) {
					Reply rep = (Reply) out;
					code = rep.code;
					message = rep.message;
					data = rep.data == null ? Json.obj() : rep.data;
					top = rep.top;
				} else {
					code = 0;
					message = "ok";
					data = out == null ? Json.obj() : out;
				}
			} catch (Fail f) {
				code = f.code;
				message = f.getMessage();
				data = Json.obj();
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				message = "服务器错误: " + e;
				data = Json.obj();
			}
		}
		System.out.println(r.method + " " + r.path + " " + c + "/" + a + " -> " + code + " " + message);
		Map<String, Object> envelope = Json.obj("code", code, "message", message, "data", data);
		if (top != null)
			envelope.putAll(top);
		return Json.write(envelope);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** One request: path, Host, query and body parameters (kept apart), uploaded files. */
	static final class Req {
		final String method, path, host;
		final List<String[]> query = new ArrayList<>(), body = new ArrayList<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		final String remote;

		Req(HttpExchange ex) throws Exception {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
			remote = String.valueOf(ex.getRemoteAddress().getAddress());
			parseForm(ex.getRequestURI().getRawQuery(), query);
			byte[] raw = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			else if (raw.length > 0)
				parseForm(new String(raw, StandardCharsets.UTF_8), body);
		}

		/** The first value of a parameter, body before query; null when absent. */
		String get(String name) {
			for (String[] kv : body)
				if (kv[0].equals(name))
					return kv[1];
			for (String[] kv : query)
				if (kv[0].equals(name))
					return kv[1];
			return null;
		}

		String opt(String name) {
			String v = get(name);
			return v == null ? "" : v.trim();
		}

		/** Every value given for a name, body first. */
		List<String> all(String name) {
			List<String> out = new ArrayList<>();
			for (String[] kv : body)
				if (kv[0].equals(name))
					out.add(kv[1]);
			for (String[] kv : query)
				if (kv[0].equals(name))
					out.add(kv[1]);
			return out;
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(opt("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		/** Device parameters added by DeviceInfo (query first, as the app sends them there). */
		String device(String name) {
			for (String[] kv : query)
				if (kv[0].equals(name))
					return kv[1];
			return opt(name);
		}

		/** Absolute URL on this server for a path such as "/img/1.png", built from the Host header. */
		String url(String p) {
			if (p == null || p.isEmpty() || p.startsWith("http://") || p.startsWith("https://"))
				return p == null ? "" : p;
			return "http://" + host + (p.startsWith("/") ? p : "/" + p);
		}

		private static void parseForm(String s, List<String[]> out) throws Exception {
			if (s == null || s.isEmpty())
				return;
			for (String pair : s.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				out.add(new String[] { URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8") });
			}
		}

		private void parseMultipart(byte[] raw, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(raw, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-')
					break;
				int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(raw, delim, start);
				if (headEnd < 0 || next < 0)
					break;
				String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
				int dataEnd = next - 2; // the CRLF before the next delimiter
				byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
				String name = attr(head, "name"), file = attr(head, "filename");
				if (name != null) {
					if (file != null) {
						files.put(name, data);
						fileNames.put(name, file);
					} else
						body.add(new String[] { name, new String(data, StandardCharsets.UTF_8) });
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			int k = head.indexOf("; " + key + "=\"");
			if (k < 0)
				k = head.indexOf(";" + key + "=\"");
			if (k < 0)
				return null;
			int st = head.indexOf('"', k) + 1;
			return head.substring(st, head.indexOf('"', st));
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++)
					if (a[i + j] != b[j])
						continue outer;
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws Exception {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				bo.write(buf, 0, n);
			return bo.toByteArray();
		}
	}
}
