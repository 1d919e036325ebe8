/*
 * Performs one GET or POST over HttpURLConnection and hands the outcome to a RequestCallBack. send
 * merges RequestParams into the URL and copies the headers. For a POST it writes the body
 * url-encoded through encode or multipart through writeMultipart, then reads the reply with
 * readAll. A status below 300 goes to onSuccess with the body, while a higher status or any
 * IOException goes to onFailure; either way the connection is disconnected in finally.
 */
package com.calrofen.xutils;

import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.ResponseInfo;
import com.calrofen.xutils.http.callback.RequestCallBack;
import com.calrofen.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP客户端：在调用线程上同步发送请求，结果交给回调
 */
public class HttpUtils {

	/**
	 * Serves as both the connect and the read timeout, in milliseconds. When either runs out, the
	 * IOException path reports failure with code 0.
	 */
	private static final int TIMEOUT_MS = 30000;

	/**
	 * 此客户端不缓存响应，过期时间无需保存
	 */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	/**
	 * GET把所有参数放进查询串；POST把表单参数放进请求体，有文件参数时用multipart
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		HttpURLConnection conn = null;
		try {
			// Query-string pairs always go in the URL, and for GET the body pairs join them. For
			// example, query _c=test plus body did=x becomes ?_c=test&did=x.
			List<NameValuePair> query = new ArrayList<NameValuePair>();
			if (params != null) {
				query.addAll(params.getQueryStringParams());
				if (method == HttpRequest.HttpMethod.GET) {
					query.addAll(params.getBodyParams());
				}
			}
			String fullUrl = url;
			if (!query.isEmpty()) {
				// Appends with & when the URL already holds a query, so a?x=1 plus y=2 gives
				// a?x=1&y=2.
				fullUrl += (url.contains("?") ? "&" : "?") + encode(query);
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			// Any file parameter makes a POST multipart. The caller's Content-Type header is then
			// skipped, because writeMultipart must set its own with the boundary.
			boolean multipart = params != null && !params.getFileParams().isEmpty();
			if (params != null) {
				for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
					if (!(multipart && h.getKey().equalsIgnoreCase("Content-Type"))) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
				}
			}
			// Only a POST with params writes a body; a POST with null params sends none, and a GET
			// never does.
			if (method == HttpRequest.HttpMethod.POST && params != null) {
				conn.setDoOutput(true);
				if (multipart) {
					writeMultipart(conn, params);
				} else {
					// This is set after the header loop, so it replaces any Content-Type the
					// caller gave.
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(encode(params.getBodyParams()).getBytes("UTF-8"));
					out.close();
				}
			}
			// getResponseCode sends the request and waits for the reply. Any status of 300 or more
			// goes to onFailure, with the status as code and the response message as both message
			// and msg, and the body is never read.
			int status = conn.getResponseCode();
			if (status >= 300) {
				callBack.onFailure(new HttpException(status, conn.getResponseMessage(), null),
						conn.getResponseMessage());
				return;
			}
			String body = new String(readAll(conn.getInputStream()), "UTF-8");
			callBack.onSuccess(new ResponseInfo<String>(status, body));
		} catch (IOException e) {
			// Code 0 marks a failure with no HTTP status, such as a refused connection or a
			// timeout.
			callBack.onFailure(new HttpException(0, e.getMessage(), e), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the text parts first, skipping any pair with a null name or value. Each file follows
	 * as application/octet-stream, read whole into memory, and then the closing --boundary-- line.
	 * The boundary is four dashes plus the current time in milliseconds.
	 */
	private static void writeMultipart(HttpURLConnection conn, RequestParams params)
			throws IOException {
		String boundary = "----" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (NameValuePair p : params.getBodyParams()) {
			if (p.getName() == null || p.getValue() == null) {
				continue;
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ p.getName() + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ f.getKey() + "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(readAll(new FileInputStream(f.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Joins pairs as name=value with &, URL-encoding both in UTF-8 and skipping any pair with a
	 * null name or value. For example, (a, x y) and (b, 1) give a=x+y&b=1.
	 */
	private static String encode(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : pairs) {
			if (p.getName() == null || p.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Reads 8 KB chunks until read returns no bytes, and closes the stream in finally whether
	 * reading succeeds or fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}
}
