/*
 * Shows the splash screen, and 1.5 seconds after each resume hands off to SplashNavigateRunnable
 * with the stored launch flag. The flag is kept per app version, under a key that onCreate builds
 * from the version name. When the flag is still empty on resume, the activity asks the launcher
 * for a home-screen shortcut, stores "false" and shows a ViewPager guide. Leaving with back takes
 * two presses within two seconds, and SplashResetRunnable clears exiting in between. The nested
 * OvershootInterpolator runs past the end value and settles back on it.
 */
package com.calrofen.customer.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.util.PrefUtils;

/**
 * 启动欢迎页
 */
public class SplashActivity extends Activity
{
    //APP启动配置信息存储
    private static final String LAUNCH_CONFIG_PREF = "App_Launch_Config";
    //是否首次启动当前版本应用
    private static String firstLaunchKey = "isFirstLaunchApp";
    ViewPager viewPager;
    private Handler handler = new Handler();
    private Runnable exitResetTask = new SplashResetRunnable(this);

    boolean exiting = false;

    View splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.splash_imageview);

        try
        {
            // Appending the version name makes each new version count as a first launch; if the
            // lookup fails, the bare key is kept.
            firstLaunchKey = "isFirstLaunchApp" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        String launchedFlag = PrefUtils.getString(this, LAUNCH_CONFIG_PREF, firstLaunchKey);
        //延迟1.5秒进入界面
        handler.postDelayed(new SplashNavigateRunnable(this, launchedFlag), 1500);
        if (TextUtils.isEmpty(launchedFlag))
        {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷图标不能重复添加
            shortcut.putExtra("duplicate", false);
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
            Parcelable shortcutIcon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                    R.drawable.icon_app);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
            // 点击快捷方式启动的界面
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            sendBroadcast(shortcut);

            //设置APP已首次启动
            PrefUtils.putString(this, LAUNCH_CONFIG_PREF, firstLaunchKey, "false");

            initViewPager();
        }

    }

    public void initViewPager()
    {
        viewPager = (ViewPager) this.findViewById(R.id.splash_viewpager);
        SplashPagerAdapter adapter = new SplashPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed()
    {
        // A second press inside the two-second window finishes the splash.
        if (exiting)
        {
            finish();
        }
        else
        {
            showExitHint();
        }
    }

    public void showExitHint()
    {
        exiting = true;
        CustomToast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(exitResetTask);
        handler.postDelayed(exitResetTask, 2000);
    }

    /**
     * Overshoot interpolator.
     */
    public static class OvershootInterpolator implements Interpolator
    {
        /**
         * Sets how far the curve overshoots; it is 2.0 unless another value is given.
         */
        private final float tension;

        public OvershootInterpolator()
        {
            this.tension = 2.0f;
        }

        public OvershootInterpolator(float tension)
        {
            this.tension = tension;
        }

        // allows XML declaration
        public OvershootInterpolator(Context context, AttributeSet attrs)
        {
            this.tension = 2.0f;
        }

        @Override
        public float getInterpolation(float input)
        {
            // With t = input - 1 the result is t * t * ((tension + 1) * t + tension) + 1, so input
            // 0 gives 0 and input 1 gives 1. With tension 2, input 0.5 gives 0.25 * 0.5 + 1 =
            // 1.125, past the end value.
            float t = input - 1.0f;
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }
    }
}
