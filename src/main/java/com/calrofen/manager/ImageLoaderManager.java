/*
 * Wraps the shared Universal Image Loader instance with preset display options. Most display
 * methods clone defaultOptions, tweak placeholders or view reset, and pass the result to
 * displayImageWithOptions, the single library call for immediate loads. init must run first:
 * displayImageDelayed needs the stored context and the delayed-load preference to choose between
 * loading now and waiting for a tap.
 */
package com.calrofen.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.cyratec.customer.R;
import com.calrofen.customer.app.DeviceInfo;

import java.io.File;

public class ImageLoaderManager{
	
	public static final String PREF_IMAGE_CONFIG = "share_prefer_image_config";
	public static final String PREF_DELAY_LOAD_KEY = "share_prefer_delay_load_image_key";
	
	private static ImageLoaderManager instance = new ImageLoaderManager();
	/**
	 * Field initializers, including imageLoader = null below, run before this body, so the null
	 * check always passes and the library singleton is fetched here.
	 */
	public ImageLoaderManager(){
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
	}

	public static ImageLoaderManager getInstance(){
		return instance;
	}
	
	
	ImageLoader imageLoader = null;
	
	//默认显示选项
	private final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_image_default_little).showImageOnFail(R.drawable.icon_image_default_little).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Static and read by displayImageDelayed; it stays false, meaning delayed loading is off,
	 * until init loads the stored preference.
	 */
	public static boolean delayLoadEnabled = false;
	
	private Context ctx;
	/**
	 * Call before displayImageDelayed, which uses ctx for DeviceInfo and the screen size; a later
	 * call replaces the context and rereads the preference.
	 */
	public void init(Context context){
		this.ctx = context;
		SharedPreferences pref = context.getSharedPreferences(PREF_IMAGE_CONFIG, Context.MODE_PRIVATE);
		delayLoadEnabled = pref.getBoolean(PREF_DELAY_LOAD_KEY, false);
	}
	
	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	
	public void clearCache(){
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
	
	public void displayImage(String url,ImageView imageView){
		displayImageWithListeners(url,imageView,null,null);
	}

	public void displayImageWithListener(String url,ImageView imageView,ImageLoadingListener listener){
		displayImageWithListeners(url,imageView,listener,null);
	}
	
	public void displayImageWithResId(String url,ImageView imageView,int resId){
		// The clone keeps memory and disk caching and RGB_565 decoding, at 2 bytes per pixel, so
		// 20,000 bytes for a 100x100 image. resId replaces every placeholder, and the view is
		// cleared before loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).resetViewBeforeLoading(true).showImageForEmptyUri(resId).showImageOnFail(resId).showImageOnLoading(resId).build();
		displayImageWithOptions(url, imageView, null, null,options);
	}
	
	public void displayImageWithResIdCache(String url,ImageView imageView,int resId,boolean useCache){
		// Same as displayImageWithResId, except that resetViewBeforeLoading(useCache) takes the place of (true).
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).resetViewBeforeLoading(useCache).showImageForEmptyUri(resId).showImageOnFail(resId).showImageOnLoading(resId).build();
		// Caching stays on here because the clone keeps the default cacheInMemory and cacheOnDisk
		// settings.
		displayImageWithOptions(url, imageView, null, null,options);
	}
	
	
	public void displayImageWithoutCache(String url,ImageView imageView,int resId){
		 // Built from scratch rather than cloned, so neither cache stores or serves this image;
		 // scaling and bitmap format match the defaults.
		 DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageOnFail(resId).showImageForEmptyUri(resId).resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
		 displayImageWithOptions(url, imageView, null, null, options);
	}
	
	public void displayImageWithCompletion(String url,ImageView imageView,ImageLoadingProgressListener progressListener){
		displayImageWithListeners(url,imageView,null,progressListener);
	}
	
	public void displayImageWithListeners(String url,ImageView imageView,ImageLoadingListener listener,ImageLoadingProgressListener progressListener){
		// An unchanged clone, so each call gets the default options in a fresh object.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).build();
		displayImageWithOptions(url, imageView, listener, progressListener,options);
	}
	
	public void displayImageWithOptions(String url,ImageView imageView,ImageLoadingListener listener,ImageLoadingProgressListener progressListener,DisplayImageOptions options){
		imageLoader.displayImage(url, imageView,options,listener,progressListener);
	}

	/**
	 * Loads at once unless delayed loading is on and isWifiConnected() is false. In that case
	 * only a memory or disk cache hit is shown; otherwise a tap-to-load placeholder appears.
	 */
	public void displayImageDelayed(String url,ImageView imageView,int resId){
		// Immediate path: delayed loading is off, or the device is on Wi-Fi.
		if(!delayLoadEnabled || DeviceInfo.getInstance(ctx).isWifiConnected()){//没启用延迟图片加载
			displayImageWithResId(url,imageView,resId);
		}else{
			//按控件目标尺寸生成缓存key
			String keyStr = MemoryCacheUtils.generateKey(url, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), new ImageSize(ctx.getResources().getDisplayMetrics().widthPixels, ctx.getResources().getDisplayMetrics().heightPixels)));
			// The memory cache is keyed by URL plus target size, so this key uses the view's
			// target size, bounded by the screen. Both caches are queried with it.
			boolean existMemCache = imageLoader.getMemoryCache().get(keyStr)!=null;
			File  cacheFile = imageLoader.getDiskCache().get(keyStr);
			if(existMemCache || (cacheFile!=null&&cacheFile.exists())){//存在缓存则直接加载
				displayImageWithResId(url,imageView,resId);
			}else{
				// Zero placeholders show no drawable while loading, on failure or for an empty
				// URL, so the background set below stays visible.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).showImageForEmptyUri(0).showImageOnFail(0).showImageOnLoading(0).build();
				// The listener holds the URL and options so that the first tap starts the real
				// load.
				imageView.setOnClickListener(new ImageRetryClickListener(this,url,options));
				imageView.setImageBitmap(null);
				imageView.setBackgroundResource(R.drawable.icon_load_image_mobile_network_default);
			}
		}
	}
}
