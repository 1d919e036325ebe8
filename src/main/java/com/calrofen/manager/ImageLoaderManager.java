package com.calrofen.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.f.a_2;
import com.b.a.b.f.b;
import com.cyratec.customer.R;
import com.calrofen.customer.app.DeviceInfo;

import java.io.File;

/**
 * Singleton wrapper holding one image loader and the default display options.
 */
public class ImageLoaderManager{
	
	public static final String PREF_IMAGE_CONFIG = "share_prefer_image_config";
	/**
	 * Boolean read by init into delayLoadEnabled. An absent key means false.
	 */
	public static final String PREF_DELAY_LOAD_KEY = "share_prefer_delay_load_image_key";
	
	private static ImageLoaderManager instance = new ImageLoaderManager();
	public ImageLoaderManager(){
		if (imageLoader == null) {
			imageLoader = d_2.a();
		}
	}

	public static ImageLoaderManager getInstance(){
		return instance;
	}
	
	
	d_2 imageLoader = null;
	
	//默认显示选项
	private final c_2 defaultOptions = new c_2.a_2().c(R.drawable.icon_image_default_little).d(R.drawable.icon_image_default_little).a(false).b(true).d(true).a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).d();
	
	public static boolean delayLoadEnabled = false;
	
	private Context ctx;
	/**
	 * Call this before displayImageDelayed, which reads ctx.
	 */
	public void init(Context context){
		this.ctx = context;
		SharedPreferences pref = context.getSharedPreferences(PREF_IMAGE_CONFIG, Context.MODE_PRIVATE);
		delayLoadEnabled = pref.getBoolean(PREF_DELAY_LOAD_KEY, false);
	}
	
	public d_2 getImageLoader(){
		return imageLoader;
	}
	
	public void clearCache(){
		imageLoader.h();
	}
	
	public void displayImage(String url,ImageView imageView){
		displayImageWithListeners(url,imageView,null,null);
	}

	public void displayImageWithListener(String url,ImageView imageView,a_2 listener){
		displayImageWithListeners(url,imageView,listener,null);
	}
	
	public void displayImageWithResId(String url,ImageView imageView,int resId){
		c_2 options = new c_2.a_2().a(defaultOptions).a(true).b(resId).d(resId).c(resId).d();
		displayImageWithOptions(url, imageView, null, null,options);
	}
	
	public void displayImageWithResIdCache(String url,ImageView imageView,int resId,boolean useCache){
		// Same as displayImageWithResId, except that a(useCache) takes the place of a(true).
		c_2 options = new c_2.a_2().a(defaultOptions).a(useCache).b(resId).d(resId).c(resId).d();
		displayImageWithOptions(url, imageView, null, null,options);
	}
	
	
	public void displayImageWithoutCache(String url,ImageView imageView,int resId){
		 // Built from scratch rather than from defaultOptions, so none of the default settings
		 // carry over.
		 c_2 options = new c_2.a_2().c(resId).d(resId).b(resId).a(false).b(false).d(false).a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).d();
		 displayImageWithOptions(url, imageView, null, null, options);
	}
	
	public void displayImageWithCompletion(String url,ImageView imageView,b completionListener){
		displayImageWithListeners(url,imageView,null,completionListener);
	}
	
	public void displayImageWithListeners(String url,ImageView imageView,a_2 listener,b completionListener){
		c_2 options = new c_2.a_2().a(defaultOptions).d();
		displayImageWithOptions(url, imageView, listener, completionListener,options);
	}
	
	public void displayImageWithOptions(String url,ImageView imageView,a_2 listener,b completionListener,c_2 options){
		imageLoader.a(url, imageView,options,listener,completionListener);
	}

	/**
	 * Loads at once unless delayed loading is on and isNetworkConnected() is false. In that case
	 * only a memory or disk cache hit is shown; otherwise a tap-to-load placeholder appears.
	 */
	public void displayImageDelayed(String url,ImageView imageView,int resId){
		if(!delayLoadEnabled || DeviceInfo.getInstance(ctx).isNetworkConnected()){//没启用延迟图片加载
			displayImageWithResId(url,imageView,resId);
		}else{
			//按控件目标尺寸生成缓存key
			String keyStr = com.b.a.c.e.a(url, com.b.a.c.b.a(new com.b.a.b.e.b(imageView), imageLoader.e_3.a()));
			// Both caches are looked up with the size-based key, so an entry stored for another
			// target size is not found.
			boolean existMemCache = imageLoader.c().a(keyStr)!=null;
			File  cacheFile = imageLoader.f().a(keyStr);
			if(existMemCache || (cacheFile!=null&&cacheFile.exists())){//存在缓存则直接加载
				displayImageWithResId(url,imageView,resId);
			}else{
				c_2 options = new c_2.a_2().a(defaultOptions).b(0).d(0).c(0).d();
				// The listener loads the image on the first tap and then removes itself.
				imageView.setOnClickListener(new ImageRetryClickListener(this,url,options));
				// Clears any earlier bitmap so the placeholder background shows through.
				imageView.setImageBitmap(null);
				imageView.setBackgroundResource(R.drawable.icon_load_image_mobile_network_default);
			}
		}
	}
}
