/*
 * Holds the four inputs HttpUtils.send reads: query pairs, form pairs, files and headers, each
 * kept in insertion order. The getters hand out these fields themselves rather than copies.
 */
package com.calrofen.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：查询参数、表单参数、文件参数和请求头
 */
public class RequestParams {

	/**
	 * The lists keep duplicate names and every pair goes out. Pairs with a null name or value are
	 * dropped later by HttpUtils.
	 */
	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	/**
	 * This map is keyed by field name, so a second file under the same name replaces the first.
	 * Any entry here makes a POST multipart.
	 */
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(NameValuePair pair) {
		queryParams.add(pair);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(NameValuePair pair) {
		bodyParams.add(pair);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	/**
	 * A later value under the same exact name replaces the earlier one; keys are case-sensitive
	 * here.
	 */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryParams;
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
