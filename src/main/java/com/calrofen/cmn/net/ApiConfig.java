/*
 * Static configuration for the network layer: integer response codes, preference keys for choosing
 * a server, the current base URL and the URLs derived from it, and a helper that form-encodes
 * parameters. Derived URLs are plain concatenations with BASE_URL taken at the moment they are
 * built. Every change of BASE_URL therefore has to be followed by rebuilding FANS_URL, FANS_URL_2
 * and UTIL_URL, which setHost and initHost both do. The chosen host is saved through PrefUtils
 * under PREF_HOST_CHOOSE, so initHost can restore it later.
 */
package com.calrofen.cmn.net;

import android.content.Context;
import android.text.TextUtils;

import com.calrofen.customer.util.PrefUtils;
import com.calrofen.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class ApiConfig {

	/**
	 * Request timeout in milliseconds, that is 30 seconds.
	 */
	public static final int TIMEOUT_MS = 30000;
	public static final int CODE_4168 = 4168;
	public static final int CODE_4169 = 4169;
	public static final int CODE_4177 = 4177;
	public static final int CODE_4178 = 4178;
	public static final int CODE_4179 = 4179;
	public static final int CODE_4180 = 4180;
	public static final int CODE_4193 = 4193;
	public static final int CODE_4194 = 4194;
	public static final int CODE_4195 = 4195;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;

	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;
	public static final int CODE_21 = 21;
	public static final int CODE_22 = 22;

	public static final int CODE_23 = 23;

	public static final int CODE_4097 = 4097;
	public static final int CODE_4098 = 4098;
	public static final int CODE_4099 = 4099;
	public static final int CODE_4100 = 4100;
	public static final int CODE_4101 = 4101;

	public static final int CODE_8193 = 8193;
	public static final int CODE_8194 = 8194;

	public static final int CODE_5636 = 5636;
	public static final int CODE_5637 = 5637;
	public static final int CODE_5638 = 5638;
	public static final int CODE_5639 = 5639;
	public static final int CODE_5640 = 5640;

	public static final int CODE_5889 = 5889;
	public static final int CODE_6145 = 6145;

	/**
	 * ApiRequest reports CODE_SUCCESS to a parser-less listener unless the transport result is
	 * FAIL, in which case it reports CODE_FAIL.
	 */
	public static final int CODE_SUCCESS = 0; // 成功
	public static final int CODE_FAIL = 1048577; // 失败

	public static final int CODE_24 = 24;

	public static final int CODE_513 = 513;
	public static final int CODE_514 = 514;
	public static final int CODE_515 = 515;

	public static final int CODE_516 = 516;
	public static final int CODE_517 = 517;
	public static final int CODE_518 = 518;
	public static final int CODE_519 = 519;

	public static final int CODE_517_2 = 517;
	public static final int CODE_518_2 = 518;
	public static final int CODE_8209 = 8209;
	public static final int CODE_519_2 = 519;

	public static final int CODE_529 = 529;

	public static final int CODE_520 = 520;
	public static final int CODE_521 = 521;
	public static final int CODE_528 = 528;

	public static final int CODE_4865 = 4865;
	public static final int CODE_4866 = 4866;
	public static final int CODE_4867 = 4867;

	public static final int CODE_5121 = 5121;
	public static final int CODE_5122 = 5122;
	public static final int CODE_5123 = 5123;

	public static final int CODE_5377 = 5377;

	public static final int CODE_5633 = 5633;
	public static final int CODE_5634 = 5634;
	public static final int CODE_5635 = 5635;

	/**
	 * Preference names used by setHost and initHost. PREF_HOST_CHOOSE is the group,
	 * ENV_PREF_CUR_KEY holds the current host, HOST_CHOOSE_LIST_KEY holds the saved host list, and
	 * JSON_HOST_KEY is the field name inside each list entry.
	 */
	public static final String HOST_CHOOSE_LIST_KEY = "KEY_HOSTCHOOSE_LIST";
	public static final String ENV_PREF_CUR_KEY = "KEY_ENVPREF_CUR";
	public static final String JSON_HOST_KEY = "KEY_JSONHOST";
	public static final String PREF_HOST_CHOOSE = "PREF_HOSTCHOOSE";


	public static final int CODE_4098_2 = 4098;
	public static final int CODE_4099_2 = 4099;
	public static final int CODE_4100_2 = 4100;
	public static final int CODE_4101_2 = 4101;
	
	public static final int CODE_4128 = 4128;
	public static final int CODE_4129 = 4129;
	public static final int CODE_4130 = 4130;
	public static final int CODE_4131 = 4131;
	public static final int CODE_4161 = 4161;
	public static final int CODE_4162 = 4162;
	public static final int CODE_4163 = 4163;
	public static final int CODE_4164 = 4164;
	public static final int CODE_4165 = 4165;
	public static final int CODE_4166 = 4166;
	public static final int CODE_4167 = 4167;
					
	/**
	 * Static fields initialise in textual order, so BASE_URL must stay declared above the URLs
	 * built from it. If it were declared below them, buildUrl would see null and produce strings
	 * such as "nullfans/".
	 */
	public static String BASE_URL = "http://www.example/";
	public static String TEST_BASE_URL = "http://products-test.example/";
	public static String Z_BASE_URL = "http://z.example/";
	public static String FANS_URL = buildUrl("fans/");
	public static String FANS_URL_2 = buildUrl("fans/");
	public static String UTIL_URL = buildUrl("util");
	
	/*
	 * 切换环境
	 */
	public static void setHost(Context context,String val){
		// Updates the live host, saves it as the current choice, then rebuilds the derived URLs;
		// without the rebuild they would keep the old host.
		BASE_URL = val;
		PrefUtils.putString(context, PREF_HOST_CHOOSE,
				ENV_PREF_CUR_KEY, val);
		FANS_URL = buildUrl("fans/");
		FANS_URL_2 = buildUrl("fans/");
		UTIL_URL = buildUrl("util");
	}

	/*
	 * 初始化host
	 */
	public static void initHost(Context context) {
		String envPrefCurStr = PrefUtils.getString(context, PREF_HOST_CHOOSE,
				ENV_PREF_CUR_KEY);

		// With no saved choice, the built-in BASE_URL is saved as the choice along with a
		// two-entry host list, and the derived URLs already match it. With a saved choice, that
		// value replaces BASE_URL and the derived URLs are rebuilt.
		if (TextUtils.isEmpty(envPrefCurStr)) {
			String prefVal = BASE_URL;
			PrefUtils.putString(context, PREF_HOST_CHOOSE,
					ENV_PREF_CUR_KEY, prefVal);
			
			// The list is a JSON-like array with single-quoted keys and values, holding the
			// current host first and TEST_BASE_URL second; the host strings are inserted without
			// escaping.
			String hostlist = "[{'" + JSON_HOST_KEY + "':'"+prefVal+"'},{'" + JSON_HOST_KEY + "':'"
					+ TEST_BASE_URL + "'}]";

			PrefUtils.putString(context,
					ApiConfig.PREF_HOST_CHOOSE, HOST_CHOOSE_LIST_KEY, hostlist);
		} else {
			BASE_URL = envPrefCurStr;
			FANS_URL = buildUrl("fans/");
			FANS_URL_2 = buildUrl("fans/");
			UTIL_URL = buildUrl("util");
		}
	}

	/**
	 * Prefixes val with the current BASE_URL and adds no separator, so BASE_URL needs its own
	 * trailing slash. For a base "h/" and "fans/" the result is "h/fans/"; a null val returns
	 * null.
	 */
	public static String buildUrl(String val) {
		if (val != null) {
			return BASE_URL + val;
		}
		return null;
	}

//  ----------------------------------------------- [ 辅助函数 ] -----------------------------------------------
	
	public static String encodeParams(RequestParams params) {
		// Builds an x-www-form-urlencoded string from the body parameters only, joined with "&" in
		// list order. For example, a=1 and b="x y" give "a=1&b=x+y"; a pair with a null name or
		// value is not written, and null params give "".
		if (params != null) {
			StringBuilder sb = new StringBuilder();

			boolean isFirst = true;

			List<NameValuePair> ps = params.getBodyParams();
			for (int i = 0; i < ps.size(); i++) {
				if (isFirst) isFirst = false;
				else sb.append("&");
				
				if(ps.get(i).getName() != null && ps.get(i).getValue() != null){
					// The one-argument URLEncoder.encode uses the platform default charset.
					sb.append(URLEncoder.encode(ps.get(i).getName()) + "="
							+ URLEncoder.encode(ps.get(i).getValue()));
				}
				
			}
			return sb.toString();
		}
		return "";
	}

}
