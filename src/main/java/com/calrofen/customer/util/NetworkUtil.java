/*
 * Static helpers that read connectivity, operator and interface data from system services and
 * return them as booleans or strings. isNetworkAvailable is the base check; checkNetwork and the
 * two-argument isNetworkAvailable add an optional toast on top of it.
 */
package com.calrofen.customer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as unavailable, and so does a network that
		// exists but is not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context, boolean showToast) {
		return checkNetwork(context, showToast);
	}

	public static boolean checkNetwork(Context context) {
		return checkNetwork(context, true);
	}

	/**
	 * 网络不可用时返回false，showToast为true时提示用户
	 */
	public static boolean checkNetwork(Context context, boolean showToast) {
		boolean available = isNetworkAvailable(context);
		// The toast shows only on failure. A null context has already returned false above and
		// gets no toast.
		if (!available && showToast && context != null) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	/**
	 * 网络类型：wifi、mobile 或空
	 */
	public static String getNetworkType(Context context) {
		// Unlike isNetworkAvailable, this method needs a non-null context.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		// Any type other than wifi is reported as mobile, and no active network gives an empty
		// string.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getMobileOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperator();
	}

	public static String getMacAddress() {
		try {
			// The first interface with a non-empty hardware address wins, in the order the
			// platform lists them. Any failure, including having no interfaces, falls back to an
			// empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// Each byte becomes two lowercase hex digits, negative bytes included. Bytes
					// 0x0a and 0xff give 0a:ff.
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 把URL的查询参数放进Bundle
	 */
	public static Bundle parseUrlParams(String url) {
		Bundle bundle = new Bundle();
		Uri uri = Uri.parse(url);
		if (uri.isOpaque()) {
			return bundle;
		}
		// Each name is visited once. For a repeated name such as x=1&x=2, only the first value, 1,
		// is kept.
		for (String name : uri.getQueryParameterNames()) {
			bundle.putString(name, uri.getQueryParameter(name));
		}
		return bundle;
	}
}
