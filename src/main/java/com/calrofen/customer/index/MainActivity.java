/*
 * Hosts the app's four top-level screens behind a bottom radio group, with FragmentSwitcher
 * switching between them. It listens on the "index_eventsource" bus for two events. Event 264
 * hides the new-message badge and dismisses it for good, and event 265 selects a bottom tab by
 * index. When it is launched from a push message, it parses the JSON extra and, for type 1, opens
 * the article detail screen. Leaving with back takes two presses within two seconds, and
 * ExitResetTask clears the exiting flag in between.
 */
package com.calrofen.customer.index;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.cyratec.customer.R;
import com.calrofen.cmn.adapter.FragmentSwitcher;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.index.article.ArticleDetailActivity;
import com.calrofen.customer.index.article.SpreadFragment;
import com.calrofen.customer.pointsmall.PointsMallFragment;
import com.calrofen.customer.user.UserFragment;

/**
 * 主页面
 */
public class MainActivity extends FragmentActivity implements EventListener
{
    /*包含相关信息的JSON字符串，通知app传递*/
    public static final String INTENT_FROM_UMENG_PUSH = "intent_from_umeng_push";

    /**
     * True during the two-second window after the first back press, and cleared again by
     * exitResetTask.
     */
    boolean exiting = false;
    private MyApplication app;
    /**
     * Bound to the main looper, so the reset task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final String newFunctionPrefName = "new_function_shared_pref";
    private final String newMsgIndexBarKey = "new_msg_index_bar_key";
    private View newMsgWarnView;
    private RadioGroup tabsRadioGroup;
    private final Fragment[] fragments = new Fragment[] { new HomeFragment(), new SpreadFragment(),
            new PointsMallFragment(), new UserFragment() };

    private Runnable exitResetTask = new ExitResetTask(this);

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //初始化屏幕相关信息
        UiUtil.init(this);

        app = (MyApplication) getApplication();

        tabsRadioGroup = (RadioGroup) this.findViewById(R.id.main_tabs_rg);
        newMsgWarnView = this.findViewById(R.id.main_tab_new_msg_warn);

        new FragmentSwitcher(this, fragments, R.id.main_container, tabsRadioGroup);

        // Both codes are unregistered again in onDestroy.
        EventBus.getInstance().register(this, "index_eventsource", 264);
        EventBus.getInstance().register(this, "index_eventsource", 265);

        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();
        
        // 处理推送消息启动的情况
        Intent intent = getIntent();
        if (intent != null)
        {
            String umengMsg = intent.getStringExtra(INTENT_FROM_UMENG_PUSH);
            if (umengMsg != null && !"".equals(umengMsg))
            {

                int type = -1;
                String specialId = "";

                if (umengMsg != null)
                {
                    try
                    {
                        JsonObject jsonObject = new JsonObject(umengMsg);
                        // A missing or unparsable "type" leaves -1, so only a parsed type of 1
                        // opens a detail page. If reading "specialId" then fails, that page opens
                        // with an empty id.
                        type = getIntParam(jsonObject, "type");
                        if (type == 1)
                        {
                            specialId = getStringParam(jsonObject, "specialId");
                            getStringParam(jsonObject, "merchantId");
                        }
                    }
                    catch (JsonException e)
                    {
                        e.printStackTrace();
                    }

                    switch (type)
                    {
                        //专题
                        case 1:
                            Intent detailIntent = new Intent(MainActivity.this, ArticleDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(ArticleDetailActivity.EXTRA_ARTICLE_ID, specialId);
                            detailIntent.putExtras(bundle);
                            startActivity(detailIntent);
                            break;
                        default:
                            break;
                    }

                }
            }
        }//end if (intent != null)
    }

    /**
     * Returns "" instead of throwing when the key is absent.
     */
    public String getStringParam(JsonObject jsonObject, String key) throws JsonException
    {
        if (jsonObject.has(key))
        {
            return jsonObject.getString(key);
        }
        return "";
    }

    /**
     * Returns -1 when the key is absent, which the push switch treats as an unknown type.
     */
    public int getIntParam(JsonObject jsonObject, String key) throws JsonException
    {
        if (jsonObject.has(key))
        {
            return jsonObject.getInt(key);
        }
        return -1;
    }

    @Override
    public void onBackPressed()
    {
        // An open progress dialog takes the back press and is closed, so no exit happens.
        if (BaseDialogHelper.isProgressShowing())
        {
            BaseDialogHelper.closeProgress();
        }
        else
        {
            if (exiting)
            {
                // The app cache is cleared before the default back handling finishes the activity.
                if (app != null)
                {
                    app.clearCache();
                }
                super.onBackPressed();
            }
            else
            {
                showExitHint();
            }
        }
    }

    @Override
    protected void onResume()
    {

        //首次进入时显示新消息提示
        SharedPreferences sp = getSharedPreferences(newFunctionPrefName, Activity.MODE_PRIVATE);
        if (sp != null)
        {
            // Defaults to true, so the badge shows on every resume until event 264 stores false.
            final boolean isFirst = sp.getBoolean(newMsgIndexBarKey, true);
            if (isFirst)
            {
                // With four bottom tabs, screenWidth / 4 / 2 is half a tab, so this is the centre
                // of the last tab plus 10dp. Example: a 1080px width gives 1080 - 135 = 945px,
                // before the 10dp is added.
                int leftMargin = (UiUtil.screenWidth - (UiUtil.screenWidth / 4 / 2)) + UiUtil.dipToPx(10.0F);
                int topMargin = UiUtil.dipToPx(3.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;
                newMsgWarnView.setLayoutParams(params);
                newMsgWarnView.setVisibility(View.VISIBLE);
            }

        }
        com.umeng.a.g.b(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.a.g.a(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getInstance().unregister(this, "index_eventsource", 264);
        EventBus.getInstance().unregister(this, "index_eventsource", 265);
        super.onDestroy();
         
    }

    public void showExitHint()
    {
        exiting = true;
        CustomToast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(exitResetTask);
        // Removing first keeps a single pending reset, so each press restarts the full 2000 ms
        // window.
        handler.postDelayed(exitResetTask, 2000);
    }

    @Override
    public void onEvent(EventMessage message)
    {
        if (message.eventCode == 264)
        {
            SharedPreferences sp = getSharedPreferences(newFunctionPrefName, Activity.MODE_PRIVATE);
            // Storing false stops later onResume calls from showing the badge, and the view is
            // hidden now for this session.
            sp.edit().putBoolean(newMsgIndexBarKey, false).apply();
            newMsgWarnView.setVisibility(View.GONE);
        }
        if (message.eventCode == 265)
        {
            // message.data must be a numeric string naming a RadioButton child of the bottom radio
            // group; otherwise the parse or the cast throws.
            int tabIndex = Integer.valueOf((String) message.data);
            ((RadioButton) tabsRadioGroup.getChildAt(tabIndex)).setChecked(true);
        }
    }

}
