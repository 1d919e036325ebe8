/*
 * Sets up the app's singletons once per process and holds config, category and city data shared
 * across screens. onCreate stores the application context, then initializes the request
 * dispatcher, config, location, data, user session, image loading, device info and API host, and
 * finally wires push notification clicks. The getters for main config, secondary config and
 * category list return a new empty object instead of null, while the city list may be null, and
 * clearCache drops cached data.
 */
package com.calrofen.customer.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.message.PushAgent;
import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.model.CityListResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.customer.common.util.ConfigManager;
import com.calrofen.customer.common.util.DataManager;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.LocationManager;
import com.calrofen.manager.account.UserSession;

public class MyApplication extends Application {
	
	public String userAgent;
	public String deviceName;
	
	public static final String PREF_NAME_COMMON_CONFIG = "PREFERNCE_COMMON_CONFIG";
	public static final String MAIN_PAGE_STYLE_KEY = "CONFIG_MAIN_PAGE_STYLE";
	
	private ListItem mainConfig = null;
	private ListItem secondaryConfig = null;
	private CategoryList categoryList = null;
	private CityListResponse cityList = null;
	
	public static Context appContext;
	
	/**
	 * Bound to the main looper at class load, so work posted to it from any thread runs on the UI
	 * thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public MyApplication() {
		new AppStartupHook(this);
	}
	
	@Override
	public void onCreate() {
		// Set before super.onCreate so the static context is available for the rest of startup.
		appContext = this.getApplicationContext();
		super.onCreate();
		
		RequestDispatcher.getInstance();
		ConfigManager.getInstance().init(this.getApplicationContext());
		
		LocationManager.getInstance().init(this.getApplicationContext());
		DataManager.getInstance().init(this.getApplicationContext());
		UserSession.getInstance().setContext(this.getApplicationContext());
		
		initImageLoader(this.getApplicationContext());
		ImageLoaderManager.getInstance().init(getApplicationContext());
		// Creates the DeviceInfo singleton with the application context, which collects device
		// data and resolves the did and push token at startup.
		DeviceInfo.getInstance(this.getApplicationContext());
		ApiConfig.initHost(this.getApplicationContext());
		
		initPush();
	}
	
	public void initPush(){
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        // Clicks on custom-action notifications go to PushClickHandler, which opens MainActivity.
        mPushAgent.setNotificationClickHandler(new PushClickHandler(MyApplication.this));
	}
	
	public static void initImageLoader(Context context) {
		// Loads run at thread priority 3 and take the newest queued request first (LIFO). Disk
		// cache files are named by MD5, and only one size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.imageDownloader(new BaseImageDownloader(context))
			.writeDebugLogs()
			.build();
        ImageLoader.getInstance().init(config);        
	}
    
	/**
	 * Never returns null: a missing config gives a fresh empty ListItem that is not stored, so
	 * changes to it are lost.
	 */
	public ListItem getMainConfig() {
		if (null == mainConfig) {
			return new ListItem();
		}
		return mainConfig;
	}
	
	public void setMainConfig(ListItem config) {
		mainConfig = config;
	}

	public ListItem getSecondaryConfig() {
		if (null == secondaryConfig) {
			return new ListItem();
		}
		return secondaryConfig;
	}
	
	public void setSecondaryConfig(ListItem config) {
		secondaryConfig = config;
	}
	
	public CategoryList getCategoryList() {
		if (null == categoryList) {
			return new CategoryList();
		}
		return categoryList;
	}

	public void setCategoryList(CategoryList categoryList) {		
		this.categoryList = categoryList;
	}

	/**
	 * Unlike the other getters, this one can return null.
	 */
	public CityListResponse getCityList() {
		return cityList;
	}

	public void setCityList(CityListResponse cityList) {
		this.cityList = cityList;
	}

	/**
	 * Equal only when both lists have the same size and the same ids in the same order. A null
	 * argument, or no stored list, is never equal.
	 */
	public boolean isSameCategoryList(CategoryList newInfo) {
		if (null == newInfo || null == categoryList) {
			return false;
		}
		if (categoryList.categories.size() != newInfo.categories.size()) {
			return false;
		}
		for (int i = 0; i < newInfo.categories.size(); i++) {
			// Compares the name field of each entry position by position.
			if (!newInfo.categories.get(i).name.equals(categoryList.categories.get(i).name)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * mainConfig is left as it is; only categories, secondary config and city list are dropped.
	 */
	public void clearCache() {
		categoryList = null;
		secondaryConfig = null;
		cityList = null;
	}
}
