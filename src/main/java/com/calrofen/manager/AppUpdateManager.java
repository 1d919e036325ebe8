/*
 * Checks the server for a newer Android build and, if the user agrees, downloads and installs it.
 * A version request goes through RequestDispatcher with code 16. parseResponse turns the reply
 * into a VersionInfo, and onEvent compares its latestVersionCode with the installed versionCode to
 * choose between an update dialog, a toast, or nothing. Accepting the dialog calls startDownload,
 * which hands the APK to the system DownloadManager, or to a browser view when the download
 * provider is disabled. startDownload also registers DownloadCompleteReceiver, which launches the
 * installer once the matching download id finishes. One shared instance holds the current activity
 * and the last download id.
 */
package com.calrofen.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.VersionInfo;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.io.File;

public class AppUpdateManager implements ResponseListener, ResponseParser{

	private static final String TAG = "check update";
	private final String DOWNLOAD_DIR = "Download";
	static final int MSG_START_DOWNLOAD = 0;
	private DownloadManager downloadManager;
	/**
	 * Id returned by enqueue; the receiver ignores completion broadcasts that carry any other id.
	 */
	private long downloadId;
	/**
	 * File name under the public Download directory; it keeps its previous value when a
	 * VersionInfo has no versionName.
	 */
	private String apkName = "";
	public DownloadCompleteReceiver receiver;
	private DownloadManager.Request downloadRequest;
	private String downloadUrl;
	
	private static final String UPDATE_AVAILABLE_MSG = "有最新的软件包哦，亲快下载吧~";
	private static final String NEED_DOWNLOAD_MSG = "亲，由于添加了新的功能，需要下载新的包才能使用哦~";
	
	Activity activity;
	private static AppUpdateManager instance;
	/**
	 * Bound to the main looper, so the start-download toast runs on the UI thread whichever thread
	 * calls startDownload.
	 */
	private Handler handler = new UpdateHandler(this, Looper.getMainLooper());

	public AppUpdateManager(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the shared instance, creating it on first use; every call swaps in the given
	 * activity, so dialogs, toasts and the receiver use whichever activity asked last.
	 */
	public static AppUpdateManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppUpdateManager(activity);
		}
		instance.activity = activity;
		return instance;
	}

	public void checkUpdate() {
		// Does nothing without a network; this is an automatic check, so onEvent shows the dialog
		// only for forced updates.
		if (NetworkUtil.checkNetwork(activity, false)) {
			requestVersionInfo();
		}
	}
	/**
	 * 检查新版本
	 * @param flag
	 */
	public void checkUpdateForce(boolean flag) {
			// With flag true the reply is marked as a manual check, so the user always sees either
			// the update dialog or an up-to-date toast.
			if (NetworkUtil.checkNetwork(activity, false)) {
				requestVersionInfoWithFlag(flag);
			}
	}
	
	@SuppressLint("NewApi")
	public void startDownload(VersionInfo info) {
		// The start toast is posted before any download work begins.
		handler.sendEmptyMessage(MSG_START_DOWNLOAD);
		downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
		// Registered before either path is chosen, so it is already listening when enqueue is
		// called below.
		activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		String url = info.url;
		downloadRequest = new DownloadManager.Request(Uri.parse(url));
		if (info.versionName != null) {
			// Example: versionName "v2.1.0" gives "cyratec2.1.0.apk"; every lowercase v is
			// removed, not only a leading one.
			apkName = "cyratec" + info.versionName.replace("v", "") + ".apk";
		}
		
		String path = Environment.getExternalStorageDirectory() + "/" + DOWNLOAD_DIR + "/" + apkName;
		File file = new File(path);
		// Removes an earlier file of the same name at the destination before the new download is
		// set up.
		if (file.exists()) file.delete();
		
		int downloadManagerState = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
		// When the system download provider is disabled in any of these three ways, the URL is
		// passed to ACTION_VIEW instead of DownloadManager, and no download id is recorded.
		if (downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
		    downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
		    downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));

			if (activity != null) {
				activity.startActivity(intent);
			}
		} else { // 使用系统下载管理
			// Saves to the public Download directory under apkName, over mobile or Wi-Fi, with a
			// notification that stays after completion; the APK MIME type lets the file be opened
			// as a package.
			downloadRequest.setDestinationInExternalPublicDir(DOWNLOAD_DIR, apkName);
			downloadRequest.setTitle("转吧");
			downloadRequest.setDescription("人人都是媒体，你转你赚");
			downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			downloadRequest.setMimeType("application/vnd.android.package-archive");
			downloadId = downloadManager.enqueue(downloadRequest);
		}
	}
	
	public class DownloadCompleteReceiver extends BroadcastReceiver{

		DownloadCompleteReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Falls back to -1 when the broadcast carries no id extra.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (AppUpdateManager.this.downloadId == downloadId) {
				String localUri = queryLocalUri(downloadId);
				if (localUri != null) {
					Uri dataUri = Uri.fromFile(new File(localUri));
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opens the downloaded file with the APK MIME type so the system offers to
					// install it.
					i.setDataAndType(dataUri, "application/vnd.android.package-archive");
					activity.startActivity(i);
					// Unregistered only after a matching download with a path, so unrelated
					// completions leave the receiver listening.
					activity.unregisterReceiver(receiver);
					receiver = null;
				}
			}
		}
		
	}
	
	// 从下载记录中取出已下载文件的本地路径
	private String queryLocalUri(long id) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor cursor = downloadManager.query(query);
		int columnCount = cursor.getColumnCount();
		String path = "";
		while (cursor.moveToNext()){
			for (int j = 0; j < columnCount; j++) {
				String columnName = cursor.getColumnName(j);
				String columnValue = cursor.getString(j);
				if ("local_uri".equals(columnName)){
					if (columnValue != null) path = columnValue.replace("file://", "");
				}
			}
		}
		
		cursor.close();
		if (path.startsWith("content:")) {
			Uri uri = Uri.parse(path);
			cursor = activity.getContentResolver().query(uri, null, null, null, null);
			columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int j = 0; j < columnCount; j++) {
					cursor.getColumnName(j);
					cursor.getString(j);
				}
			}
			
			cursor.close();
		}
		return path;
	}
	
	private String formatSize(long size) {
		String formatedString = "";
		int totalSize = (int) (size / 1024);
		// Sizes are first truncated to whole KB. For example, 2,621,440 bytes is 2560 KB and
		// prints "2.50M"; 2048 bytes prints "2k"; 500 bytes is 0 KB and prints "500B"; exactly
		// 1024 KB is not over the limit and prints "1024k".
		if (totalSize > 1024) {
			formatedString = String.format("%.2fM", totalSize / 1024f);
		} else {
			if (totalSize > 0)
				formatedString = totalSize + "k";
			else
				formatedString = size + "B";
		}
		return formatedString;
	}
	
	/**
	 * Sends a GET to the version endpoint; code 16 routes the reply to this class's parseResponse
	 * and onEvent.
	 */
	public void requestVersionInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "version");
		params.addBodyParameter("_a", "index");
		params.addBodyParameter("type", "adr");
		ApiRequest request = new ApiRequest(16, ApiConfig.FANS_URL, params, this, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	
	public void requestVersionInfoWithFlag(boolean flag) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "version");
		params.addBodyParameter("_a", "index");
		params.addBodyParameter("type", "adr");
		ApiRequest request = new ApiRequest(16, ApiConfig.FANS_URL, params, this, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		// forceFlag travels on the request to parseResponse, which turns it into manualCheck.
		if (flag) {
			request.forceFlag = 1;
		}
		RequestDispatcher.getInstance().dispatch(request);
	}

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		switch (event.requestType) {
		case 16: {
			VersionInfo info = (VersionInfo) event.data;
			if (info != null) {
				if (info.code == 0) {
					int currentVersionCode = 0;
					try {
						// Stays 0 if the package lookup fails, so any positive latestVersionCode
						// then counts as newer.
						currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					// Stored globally for every successful reply, whether or not an update is
					// offered.
					DeviceInfo.updateUrl = info.url;
					DeviceInfo.updateVersionName = info.versionName;
					// Example: with installed 12 and latest 13, the dialog appears for a manual
					// check or for forceUpdate "1"; an automatic check with any other forceUpdate
					// shows nothing.
					if (currentVersionCode < info.latestVersionCode && (info.manualCheck || "1".equals(info.forceUpdate))) {
						if (activity != null && !activity.isFinishing()) {
							if (activity.getParent() != null) {
								// Reassigns the shared activity field to the parent; later calls
								// keep using it until getInstance swaps it again.
								activity = activity.getParent();
							}
							new AlertDialog.Builder(activity)
							.setTitle("更新" + info.versionName)
							.setMessage(info.message)
							.setPositiveButton("取消", new DismissClickListener())
							.setNegativeButton("确定", new UpdateConfirmListener(this, info)).show();
						}
					} else {
						if (info.manualCheck) {
							CustomToast.makeText(activity, "已是最新版本了", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// A nonzero code shows the event's message instead.
					CustomToast.makeText(activity, event.message, Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(String response, ApiRequest request) {
		switch (request.requestCode) {
		case 16: {
			VersionInfo info = new VersionInfo();
			try {
				// Parse errors are only logged; the partly filled VersionInfo is still delivered.
				info.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			if (request.forceFlag==1) {
				info.manualCheck = true;
			}
			request.setResult(info);
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 比较两个版本号，前者大返回正数，后者大返回负数，相同返回0
	 */
	public static int compareVersions(String version1, String version2) {
		int comparisonResult = 0;

		// Both null compare equal, and a non-null version ranks above null.
		if (version1 == null && version2 == null) {
			return comparisonResult;
		}
		if (version1 != null && version2 == null) {
			return 1;
		}
		if (version1 == null && version2 != null) {
			return -1;
		}

		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");

		int index = 0;
		int minLen = Math.min(version1Array.length, version2Array.length);

		// A leading v or V is dropped from the first part only; this does not change the array
		// lengths already used for minLen.
		if (version1.startsWith("v") || version1.startsWith("V")) {
			version1Array[0] = version1Array[0].substring(1);
		}
		if (version2.startsWith("v") || version2.startsWith("V")) {
			version2Array[0] = version2Array[0].substring(1);
		}
		for (; index < minLen; index++) {
			try {
				// Example: "v1.2" against "1.10" compares 1 with 1, then 2 with 10, and returns
				// -8, so the size of the result is the numeric gap, not just a sign.
				comparisonResult = Integer.valueOf(version1Array[index])
						- Integer.valueOf(version2Array[index]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// Non-numeric parts fall back to String order, so "2a" against "10" compares as
				// text and comes out positive.
				comparisonResult = version1Array[index].compareTo(version2Array[index]);
			}
			if (comparisonResult != 0) {
				break;
			}
		}

		if (version1Array.length != version2Array.length
				&& comparisonResult == 0) {
			// When the shared parts are equal but the lengths differ, the longer version wins, so
			// "1.2" against "1.2.0" returns -1.
			return version1Array.length < version2Array.length ? -1 : 1;
		}
		return comparisonResult;
	}
}
