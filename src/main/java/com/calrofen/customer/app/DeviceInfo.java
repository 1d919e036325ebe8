/*
 * Gathers device, app and network details into a lazily created singleton and writes them as query
 * and body parameters on outgoing requests. The constructor runs collectDeviceInfo, which reads
 * screen metrics, version, network type, IMEI, MAC address, manifest meta-data and build info,
 * then forces a device id and push token to be resolved. The device id is looked up in memory,
 * then SharedPreferences, then a file on external storage, and setDid saves a new one to both
 * stores. getInstance re-reads network type and operator once more than six seconds have passed
 * since the last refresh, while uid and sid come from callers and decide isLoggedIn.
 */
package com.calrofen.customer.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.umeng.message.UmengRegistrar;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.FansSubscribeManager;
import com.calrofen.xutils.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class DeviceInfo {
	
	public static String updateUrl;
	public static String updateVersionName;
	public static final String DID_PREFERENCES_NAME = "common_did_share_preferences";
	public static final String DID_PREF_KEY = "did_pref_key";
	/**
	 * Shared by all instances; each constructor overwrites it, and getDid, saveDid, getDeviceToken
	 * and isWifiConnected read it.
	 */
	public static Context appContext;
	private static final String CONFIG_DIR_NAME	= "config";
	/**
	 * Computed once at class load from external storage, giving <root>/.zba/config/; the did file
	 * sits at this path plus "config", so <root>/.zba/config/config.
	 */
	private static final String BASE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.zba/"
			+ CONFIG_DIR_NAME + "/";
	private static DeviceInfo instance = null;
	/**
	 * Static, so one timestamp serves every refresh; collectDeviceInfo and refreshNetworkInfo set
	 * it and getInstance reads it to throttle refreshes.
	 */
	private static long lastRefreshTime = 0L;
	
	private String did;
	private String uid;
	private String sid;
	private String imei;
	private String packageType;
	private String channel;
	private String appVersion;
	private String deviceModel;
	private String deviceToken;
	private String osVersion;
	private String networkType;
	private String mobileOperator;
	private String macAddress;
	private String screenSize;
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;
	private static final int MAX_RETRY_COUNT = 5;
	/**
	 * Counts subscribeFans calls made by getDid; once it reaches MAX_RETRY_COUNT, getDid stops
	 * making them.
	 */
	private int didRetryCount = 0;
	
	/**
	 * Queries the push registrar whenever the cached token is null or empty, so an empty
	 * registration id is asked for again on the next call.
	 */
	public String getDeviceToken() {
		if (deviceToken == null || "".equals(deviceToken)) {
			deviceToken = UmengRegistrar.getRegistrationId(appContext);
		}
		return deviceToken;
	}
	

	/**
	 * Fields start as empty strings so the isEmpty checks in the add*Params methods skip them
	 * until collectDeviceInfo fills them; macAddress is not set here.
	 */
	public DeviceInfo(Context context) {
		appVersion = "";
		networkType = "";
		mobileOperator = "";
		screenSize = "";
		did = "";
		uid = "";
		sid = "";
		imei = "";
		packageType = "";
		channel = "";
		osVersion = "";
		deviceModel = "";
		deviceToken = "";
		screenWidth = 0;
		screenHeight = 0;
		appContext = context;
		collectDeviceInfo(appContext);
	}
	
	public static Context getAppContext(){
		return appContext;
	}
	
	
	/**
	 * Builds the singleton on the first call; later contexts only feed the network refresh.
	 * Example: with the last refresh at 10000 ms, a call at 15000 ms sees 5000, not over 6000, so
	 * nothing is re-read, while a call at 16001 ms refreshes.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		
		// refresh network info at most every six seconds
		if (context != null && System.currentTimeMillis() - lastRefreshTime > 6 * 1000) {
			instance.refreshNetworkInfo(context);
		}
		
		return instance;
	}

	/**
	 * Needs both uid and sid to be non-empty; either one alone counts as logged out.
	 */
	public boolean isLoggedIn() {
		return (uid != null && uid.length() > 0 && sid != null && sid.length() > 0);
	}
	
	/**
	 * Sends only did, plus sid and uid when non-empty, in the query, and the push token in the
	 * body.
	 */
	public void addUserParams(RequestParams params) {
		params.addQueryStringParameter("did", getDid());	
		if (!isEmpty(sid))
			params.addQueryStringParameter("sid", sid);
		if (!isEmpty(uid))
			params.addQueryStringParameter("uid", uid);
	    params.addBodyParameter("deviceToken", getDeviceToken());
	}
	
	/**
	 * did, sid and uid go in the query string and the rest in the body; empty fields are skipped,
	 * sid is added whenever non-null, os is always "android" and the token is sent even if empty.
	 */
	public void addDeviceParams(RequestParams params) {
		params.addQueryStringParameter("did", getDid());	
		if (sid != null)
			params.addQueryStringParameter("sid", sid);
        if (!isEmpty(uid))
        	params.addQueryStringParameter("uid", uid);
        if (!isEmpty(imei))
        	params.addBodyParameter("imei", imei);
        if (!isEmpty(channel))
        	params.addBodyParameter("cid", channel);
        if (!isEmpty(appVersion))
        	params.addBodyParameter("appVersion", appVersion);
        if (!isEmpty(deviceModel))
        	params.addBodyParameter("device", deviceModel);
        
        params.addBodyParameter("deviceToken", getDeviceToken());
        
        if (!isEmpty(screenSize))
        	params.addBodyParameter("screen", screenSize);
        if (!isEmpty(densityDpi + "")) {
        	params.addBodyParameter("ppi", densityDpi + "");
        }
        
        params.addBodyParameter("os", "android");
        
        if (!isEmpty(osVersion)) {
        	params.addBodyParameter("osVersion", osVersion);
        }
        
        if (!isEmpty(networkType)) {
        	params.addBodyParameter("nm", networkType);
        }
        
        if (!isEmpty(mobileOperator)) {
        	params.addBodyParameter("mno", mobileOperator);
        }
        
        if (!isEmpty(macAddress)) {
        	params.addBodyParameter("mac", macAddress);
        }
	}
	
	public boolean isWifiConnected() {		
		// 调用处（检查更新的流量提示、延迟加载图片）都按"连着 Wi-Fi"来用，移动数据时为 false
		return "wifi".equals(NetworkUtil.getNetworkType(appContext));		
	}
	
	/**
	 * Only network type and operator are re-read; screen size, version and ids keep their
	 * constructor values.
	 */
	public void refreshNetworkInfo(Context context) {
		{
			networkType = NetworkUtil.getNetworkType(context);
			mobileOperator = NetworkUtil.getMobileOperator(context);
			lastRefreshTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Runs from the constructor; a failed package lookup is printed and leaves the field at its
	 * previous value, so appVersion stays empty.
	 */
	public void collectDeviceInfo(Context context) {
		// collect screen height and width
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        // collect app version
		PackageManager manager = context.getPackageManager();
        try {
			appVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		       
        // collect network info
		{
			networkType = NetworkUtil.getNetworkType(context);
			mobileOperator = NetworkUtil.getMobileOperator(context);
		}
        
        // collect screen size
        screenSize = screenWidth + "*" + screenHeight;
        densityDpi = dm.densityDpi;
      
        // collect imei
        TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        // Falls back to a fixed placeholder so the imei body field still has a value.
        if (null == imei) {
        	imei = "0000000000000";
        }
        
        // collect mac address
        macAddress = NetworkUtil.getMacAddress();
        
        // collect channel and package type
     	try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);		
			// Without meta-data, packageType and channel keep their empty defaults; with meta-data
			// but no channel key, channel becomes null and addDeviceParams skips cid.
			if (info.metaData != null) {
				packageType = info.metaData.getString("com.zhuzhusy.packageType");
				if (null == packageType) {
					packageType = "";
				}
		        
		        channel = info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// collect device model
		deviceModel = Build.MODEL;
		if (null == deviceModel) {
			deviceModel = "";
		}
		
		osVersion = Build.VERSION.RELEASE;
		if (null == osVersion) {
			osVersion = "";
		}
		
		// Marks the network info just read as fresh, so an immediate getInstance call does not
		// read it again.
		lastRefreshTime = System.currentTimeMillis();
		
		// to force did be generated
		if (isEmpty(did)) {
			did = getDid();
		}
		
		// to force device token be generated. 
		getDeviceToken();
	}
	
	/**
	 * Writes to SharedPreferences first, then to the external file only if that file does not
	 * exist yet, so an existing file keeps its first value. Any failure is swallowed, and the
	 * finally block closes only the writers an exception left open.
	 */
	private void saveDid(String did) {
		if (null == did || did.length() < 1) return;
		PrintWriter pw = null;
		FileWriter fw = null;
		try {
			SharedPreferences prefs = getAppContext().getSharedPreferences(DID_PREFERENCES_NAME, Context.MODE_PRIVATE);
			prefs.edit().putString(DID_PREF_KEY, did).apply();
			File directory = new File(BASE_DIR);
			File fileName = new File(BASE_DIR + CONFIG_DIR_NAME);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			if (!fileName.exists()) {
				fileName.createNewFile();
				fw = new FileWriter(fileName, true);
				pw = new PrintWriter(fw);
				pw.println(did);
				pw.close();
				fw.close();
				pw = null;
				fw = null;
			}			
		} catch (Exception e) {
			
		} finally {
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Lookup order is the cached field (kept only if longer than one character), then
	 * SharedPreferences, then the external file; each later source is tried only when the earlier
	 * ones give nothing.
	 */
	public String getDid() {
		if (did != null && did.length() > 1) return did;
		File fileName = new File(BASE_DIR + CONFIG_DIR_NAME);
		SharedPreferences prefs = getAppContext().getSharedPreferences(DID_PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			did = prefs.getString(DID_PREF_KEY, "");
		}
		
		if (did == null || "".equals(did)) {
			BufferedReader br = null;
			try {
				if (fileName.exists()) {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(
							fileName), "UTF-8"));
					String readline = null;				
					while ((readline = br.readLine()) != null) {
						// Lines are joined without separators onto the empty did and then cut to
						// the first 30 characters.
						did += readline;
					}
					did = did.substring(0, 30);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
		// With no did from any source, this calls subscribeFans, but not while
		// FansSubscribeManager.requesting is set and at most five times per instance; the caller
		// still gets the empty value on this call.
		if (did == null || did.length() < 1) {
			if (didRetryCount < MAX_RETRY_COUNT) {
				if (!FansSubscribeManager.requesting.get()) {
					FansSubscribeManager.getInstance().subscribeFans(getAppContext());
					didRetryCount++;
				}
			}
		}
		return did;
	}
	

	/**
	 * Updates memory and both stores; a null or empty value is kept in memory but not saved.
	 */
	public void setDid(String did) {
		this.did = did;
		saveDid(did);
	}


	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Returns the manifest label, or an empty string if the package lookup fails.
	 */
	public static String getAppName(Context context) {	
	    String prgName = "";
	    PackageManager packageManager = context.getPackageManager();
		try {
	        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
	        return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return prgName;
	}
	
	/**
	 * Null-safe emptiness test used for every optional request field.
	 */
	public boolean isEmpty(String string){
		if(null == string || string.length() < 1) {
			return true;
		}
		return false;
	}
}
