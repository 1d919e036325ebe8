/*
 * Holds display metrics and an application context captured by init, and builds on them: unit
 * conversions, layout params sized from a bitmap's aspect ratio, drawables loaded from the app's
 * files directory or assets, state-based drawables and color lists, and typed SharedPreferences
 * accessors. init must run before loadDrawable and the drawable builders that call it, since they
 * dereference the stored context. The context-free pxToDp and dipToPx read the static metrics, so
 * they use the defaults until init has run, while the context-taking conversions read fresh
 * metrics on every call.
 */
package com.calrofen.customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * FileName: UiUtil.java
 * 
 * Description: 关于界面的工具类
 * 
 */
public class UiUtil {

	private static final String TAG = UiUtil.class.getSimpleName();
	
	/**
	 * Public and mutable; init overwrites all four from the context's DisplayMetrics.
	 */
	public static int screenWidth = 0; 			//屏幕宽度
    public static int screenHeight = 0; 			//屏幕高度
    public static int densityDpi = 1;   			//屏幕像素密度
    public static float density = 160f;   			//屏幕的密度
    
    /**
     * 40*1024*1024 is 41943040 bytes; the product fits in an int before widening to long.
     */
    public static final long CACHE_SIZE = 40*1024*1024; //缓存尺寸40M
    
    /**
     * Set by init and never cleared; while it is null, loadDrawable, loadAssetDrawable and the
     * nine-patch branch of decodeDrawable throw NullPointerException.
     */
    private static Context appContext = null;
    
    //存储界面相关的信息
    private static final String PREFS_NAME = "ssjjsdkinfo";
    
	//悬浮球相关的key
	public static final String KEY_FLOAT_MENU_X = "key_float_menu_x";
	public static final String KEY_FLOAT_MENU_Y = "key_float_menu_y";
	public static final String KEY_FLOAT_MENU_IS_SHOW = "key_float_menu_is_show";
	
    /**
     * 保存context并读取屏幕尺寸与密度信息
     */
    public static void init(Context context){
    	// The context is stored even when null, but metrics are only read from a non-null one.
    	appContext = context;
    	if(context != null){
	    	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	            screenWidth = dm.widthPixels;
	            screenHeight = dm.heightPixels;
	            
	    	    densityDpi = dm.densityDpi;
	    	    density = dm.density;
    	}
    }
  
    /**
     * 将px值转换为dp值，保证尺寸大小不变
     */
    public static float pxToDp(int px) {
        // Example: at 480 dpi, 90 px times 160/480 gives 30 dp.
        return (px * (160f / densityDpi));
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dipToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * density + 0.5f);
    }
    
	/**
	 * 将px值转换为dp值，保证尺寸大小不变
	 */
    public static float pxToDp(Context context, int px) {
 	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (px * (160f / dm.densityDpi));
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dipToPx(Context context, float dpValue) {
 	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so the same sp value grows with the system
        // text size.
        return (int) (spValue * 
        		context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
    
    public static float scaleHeight(int width, int height, float scaleWidth) {
        // Casting height to float first avoids integer division; e.g. a 200x100 image scaled to
        // width 50 gives height 25.
        return (float) height / width * scaleWidth;
    }

    public static float scaleWidth(int width, int height, float scaleHeight) {
        return (float) width / height * scaleHeight;
    }

    /**
     * 根据dp的欲设置的宽度值和图片的宽高值，返回等比例生成的dp的高度值。
     */
    public static float scaledHeight(Drawable drawable, float width) {
        // Any drawable other than BitmapDrawable makes this cast throw ClassCastException.
        Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
        return scaleHeight(bmp.getWidth(), bmp.getHeight(), width);
    }

    /**
     * 根据dp的欲设置的高度值和图片的宽高值，返回等比例生成的dp的宽度值。
     */
    public static float scaledWidth(Drawable drawable, float height) {
    	Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
        return scaleWidth(bmp.getWidth(), bmp.getHeight(), height);
    }

    /**
     * 按给定高度和drawable的宽高比生成布局参数(单位pixels)
     * @param height 高度(单位dp)
     */
    public static LinearLayout.LayoutParams createLinearLayoutParams(Drawable d, float height) {
    	int w = 0, h = 0;
    	// A state list is reduced to the drawable for its current state before measuring.
    	if (d instanceof StateListDrawable) {
    		d = ((StateListDrawable) d).getCurrent();
    	}
    	
    	// Any other drawable type leaves w and h at 0. Example at density 2: a 200x100 bitmap with
    	// height 20 dp gives h of 40 px and a width of 40 dp, so w is 80 px.
    	if (d instanceof BitmapDrawable) {
    		Bitmap orig = ((BitmapDrawable) d).getBitmap();
    		h = dipToPx(height);
    		
    		float width = UiUtil.scaleWidth(
    				orig.getWidth(), orig.getHeight(), height);
    		w = UiUtil.dipToPx(width);
    	}

    	return new LinearLayout.LayoutParams(w, h);
    }

    /**
     * 按给定宽度和drawable的宽高比生成布局参数(单位pixels)
     * @param width 宽度(单位dp)
     */
    public static LinearLayout.LayoutParams createLinearLayoutParamsFixedWidth(Drawable d, float width) {
    	int w = 0, h = 0;
    	if (d instanceof StateListDrawable) {
    		d = ((StateListDrawable) d).getCurrent();
    	}

    	// Width is fixed and height follows the aspect ratio: a 200x100 bitmap at width 50 dp
    	// comes out 25 dp high.
    	if (d instanceof BitmapDrawable) {
    		Bitmap orig = ((BitmapDrawable) d).getBitmap();
    		w = dipToPx(width);
    		
    		float height = UiUtil.scaleHeight(
    				orig.getWidth(), orig.getHeight(), width);
    		h = UiUtil.dipToPx(height);
    	}
    	
    	return new LinearLayout.LayoutParams(w, h);
    }

    /**
     * Same sizing as createLinearLayoutParams, returned as FrameLayout params; a non-bitmap
     * drawable gives 0 by 0.
     */
    public static FrameLayout.LayoutParams createFrameLayoutParams(Drawable d, float height) {
    	int w = 0, h = 0;
    	if (d instanceof StateListDrawable) {
    		d = ((StateListDrawable) d).getCurrent();
    	}
    	
    	if (d instanceof BitmapDrawable) {
    		Bitmap orig = ((BitmapDrawable) d).getBitmap();
    		h = dipToPx(height);
    		
    		float width = UiUtil.scaleWidth(
    				orig.getWidth(), orig.getHeight(), height);
    		w = UiUtil.dipToPx(width);
    	}
    	
    	return new FrameLayout.LayoutParams(w, h);
    }

    /**
     * Same sizing as createLinearLayoutParamsFixedWidth, for a FrameLayout parent.
     */
    public static FrameLayout.LayoutParams createFrameLayoutParamsFixedWidth(Drawable d, float width) {
    	int w = 0, h = 0;
    	if (d instanceof StateListDrawable) {
    		d = ((StateListDrawable) d).getCurrent();
    	}

    	if (d instanceof BitmapDrawable) {
    		Bitmap orig = ((BitmapDrawable) d).getBitmap();
    		w = dipToPx(width);
    		
    		float height = UiUtil.scaleHeight(
    				orig.getWidth(), orig.getHeight(), width);
    		h = UiUtil.dipToPx(height);
    	}

    	return new FrameLayout.LayoutParams(w, h);
    }
    
    

    public static Drawable loadDrawable(String pathNoExt) {
        // The files-directory copy is tried first, so a file placed there takes precedence over
        // the bundled asset with the same relative path; pathNoExt is appended exactly as given.
        Drawable d = loadFileDrawable("/data/data/" + appContext.getPackageName() + "/files/base/res/" + pathNoExt);
        if (d == null) {
            d = loadAssetDrawable("base/res/"+pathNoExt);
        }
        // Callers never get null: when both sources fail, a solid ColorDrawable is returned.
        return d == null ? new ColorDrawable(0xff2f0000) : d;
    }
    
    public static Drawable loadAssetDrawable(String path) {
        Drawable d = null;
        try {
            // Only IOException, such as a missing asset, is swallowed and yields null; an asset
            // that does not decode also yields null through decodeDrawable.
            d = decodeDrawable(appContext.getResources().getAssets().open(path));
        } catch (IOException e) {
        }
        return d;
    }    
    
    public static Drawable loadFileDrawable(String path) {
        Drawable d = null;
        try {
            // A missing file is caught here; a file that does not decode gives null from
            // decodeDrawable.
            d = decodeDrawable(new FileInputStream(path));
        } catch (FileNotFoundException e) {
        }
        return d;
    }
    
    /**
     * 将输入流解码为Drawable，支持.9图
     */
    public static Drawable decodeDrawable(InputStream is) {
        Drawable d;
        Rect outPadding = new Rect();
        // Padding from a .9 image is written into outPadding and later passed to
        // NinePatchDrawable. If the stream does not decode, null is returned.
        Bitmap bmp = BitmapFactory.decodeStream(is, outPadding, null);
        if (bmp == null) {
            return null;
        }
        // The chunk is present only for compiled nine-patch images; plain images become a
        // BitmapDrawable.
        byte[] ninePatchChunk = bmp.getNinePatchChunk();
        if (ninePatchChunk == null) {
            d = new BitmapDrawable(bmp);
        } else {
            // Uses appContext's resources, so this branch requires init to have run.
            d = new NinePatchDrawable(appContext.getResources(),
                    bmp, ninePatchChunk, outPadding, null);
        }
        return d;
    }
    
    /**
     * 复制Drawable
     */
    public static Drawable copyDrawable(Drawable d) {
        // Only bitmap-backed drawables can be copied; a state list or color drawable returns null.
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bmp = ((BitmapDrawable) d).getBitmap();
        return new BitmapDrawable(Bitmap.createBitmap(bmp));
    }
    
    /**
     * 创建状态Drawable
     */
    public static Drawable createStateDrawable(
            Drawable normal, Drawable pressed) {
        StateListDrawable s = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, in insertion order, so
        // the pressed image is chosen ahead of the entry for a view that is not enabled.
        s.addState(new int[] {android.R.attr.state_pressed}, pressed);
        s.addState(new int[] {-android.R.attr.state_enabled}, normal);
        return s;
    }

    /**
     * 创建状态Drawable
     */
    public static Drawable createStateDrawable(
            Drawable normal, Drawable pressed, int state) {
        StateListDrawable s = new StateListDrawable();
        // state takes the place of state_pressed as the trigger for the second image, e.g.
        // android.R.attr.state_selected.
        s.addState(new int[] {state}, pressed);
        s.addState(new int[] {-android.R.attr.state_enabled}, normal);
        return s;
    }

    /**
     * 创建状态Drawable
     */
    public static Drawable createStateDrawable(
            String normal, String pressed) {
        // Both paths go through loadDrawable, so a missing image becomes the ColorDrawable
        // fallback rather than null.
        return createStateDrawable(loadDrawable(normal), loadDrawable(pressed));
    }

    /**
     * 创建状态Drawable
     */
    public static Drawable createStateDrawable(
            String normal, String pressed, int state) {
        return createStateDrawable(loadDrawable(normal),
                loadDrawable(pressed), state);
    }
    
    /**
     * 创建选择Drawable
     */
    public static Drawable createCheckableDrawable(
            Drawable unchecked, Drawable checked) {
        StateListDrawable s = new StateListDrawable();
        // Checked is added first, so it wins over the second entry when a view is both checked and
        // not enabled.
        s.addState(new int[] {android.R.attr.state_checked}, checked);
        s.addState(new int[] {-android.R.attr.state_enabled}, unchecked);
        return s;
    }    

    /**
     * 创建状态Drawable，images[i]对应states[i]
     */
    public static Drawable createStateDrawable(
            Drawable[] images, int[] states) {
        StateListDrawable s = new StateListDrawable();
        
        // states must hold at least images.length entries or the loop throws
        // ArrayIndexOutOfBoundsException; each image is keyed to one state, and earlier pairs take
        // priority.
        for (int i = 0; i < images.length; i++) {
            s.addState(new int[] {states[i]}, images[i]);
        }
        
        return s;
    }
    
    /**
     * 创建选择Drawable
     */
    public static Drawable createCheckableDrawable(
            String unchecked, String checked) {
        return createCheckableDrawable(
                loadDrawable(unchecked), loadDrawable(checked));
    }  
    
    /**
     * 创建状态Drawable
     */
    public static Drawable createStateDrawable(
            String normal, String pressed, String disabled) {
        StateListDrawable s = new StateListDrawable();
        
        // The entry requiring both pressed and enabled is added first so it is matched before the
        // broader entries that follow.
        s.addState(new int[] {
                android.R.attr.state_pressed,
                android.R.attr.state_enabled}, loadDrawable(pressed));
        s.addState(new int[] {
                -1,
                android.R.attr.state_enabled}, loadDrawable(normal));
        s.addState(new int[] {-1}, loadDrawable(disabled));
        
        return s;
    }   
    
    /**
     * 创建状态文字颜色
     * @param normal 默认状态
     * @param pressed 按下状态
     */
    public static ColorStateList createColorStateList(
            int normal, int pressed) {
        // ColorStateList also picks the first matching spec, so the enabled-and-pressed spec must
        // come before enabled alone; colors[i] pairs with states[i].
        int[][] states = new int[2][];
        states[0] = new int[] {
        		android.R.attr.state_enabled,
                android.R.attr.state_pressed
        };
        states[1] = new int[] {
                android.R.attr.state_enabled
        };
        int[] colors =new int[2];
        colors[0] = pressed;
        colors[1] = normal;
        
        return new ColorStateList(states, colors);
    }
    
    /**
     * 创建状态文字颜色
     * @param normal 默认状态
     * @param pressed 按下状态
     * @param disable 不可用状态
     */
    public static ColorStateList createColorStateList(
            int normal, int pressed, int disable) {
        int[][] states = new int[3][];
        states[0] = new int[] {
        		android.R.attr.state_enabled,
                android.R.attr.state_pressed
        };
        states[1] = new int[] {
                android.R.attr.state_enabled
        };
        // Listed last, so it is only reached when neither earlier spec matched; its color is
        // colors[2].
        states[2] = new int[] {
                -1
        };
        int[] colors =new int[3];
        colors[0] = pressed;
        colors[1] = normal;
        colors[2] = disable;
        
        return new ColorStateList(states, colors);
    }
    
    /**
     * 创建选择文字颜色
     * @param unchecked 默认状态
     * @param checked 选择状态
     */
    public static ColorStateList createCheckableColorStateList(
            int unchecked, int checked) {
        int[][] states = new int[2][];
        // The checked spec precedes the enabled-only one so a checked, enabled view gets the
        // checked color.
        states[0] = new int[] {
        		android.R.attr.state_enabled,
                android.R.attr.state_checked
        };
        states[1] = new int[] {
                android.R.attr.state_enabled
        };
        int[] colors =new int[2];
        colors[0] = checked;
        colors[1] = unchecked;
        
        return new ColorStateList(states, colors);
    }
    
	/**
	 * Every get and put helper below reads and writes this one preferences file; MODE_PRIVATE
	 * limits access to this app.
	 */
	public static SharedPreferences getPrefs(Context context){
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static void putString(Context context, String key, String value){
		// commit writes synchronously on the calling thread and its success result is ignored;
		// each put opens its own editor, so several puts mean several writes.
		getPrefs(context).edit().putString(key, value).commit();
	}
	public static String getString(Context context, String key, String defValue){
		// defValue is returned when the key is absent; a key stored under another type makes the
		// typed getter throw ClassCastException.
		return getPrefs(context).getString(key, defValue);
	}
	
	public static void putInt(Context context, String key, int value){
		getPrefs(context).edit().putInt(key, value).commit();
	}
	public static int getInt(Context context, String key, int defValue){
		return getPrefs(context).getInt(key, defValue);
	}
	
	public static void putLong(Context context, String key, long value){
		getPrefs(context).edit().putLong(key, value).commit();
	}
	public static long getLong(Context context, String key, long defValue){
		return getPrefs(context).getLong(key, defValue);
	}
	
	
	public static void putBoolean(Context context, String key, boolean value){
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
	public static boolean getBoolean(Context context, String key, boolean defValue){
		return getPrefs(context).getBoolean(key, defValue);
	}
	
}
