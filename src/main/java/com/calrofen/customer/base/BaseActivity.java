/*
 * Base screen that every activity here extends. onCreate loads a fixed shell layout, finds the
 * title bar, loads the dialog animations and starts push. Every resume or state restore then asks
 * the subclass to redraw the title bar through setupTitleBar. The setContentView overloads only
 * log, so a subclass picks its content through getLayoutResId or by adding fragments into the
 * shell. Activity starts and finish play zoom transitions. The back key goes through handleBackKey
 * so an open progress dialog closes first. Activity results are handed to the Umeng SSO handler
 * registered for that request code.
 */
package com.calrofen.customer.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.util.UiUtil;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, ResponseListener {

	public final static String TAG = "BaseActivity";

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;

	// 设置动画
	Animation enterAnimation;
	Animation exitAnimation;
	Animation enterAlphaAnimation;
	Animation exitAlphaAnimation;
	public TitleBarView titleBarView;
	protected TitleBarView.onTitleBarListener titleBarListener;
	protected MyApplication app;
	
	/**
	 * Null until a caller passes one to setHandler; this class never creates it.
	 */
	public Handler handler;
	/**
	 * onActivityResult does not read this field; it looks up its own service under a different
	 * descriptor.
	 */
	protected UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Attached only to enterAnimation and exitAnimation in initAnimations, so only those two clear
	 * the animating flag when they end.
	 */
	private Animation.AnimationListener animationListener = new BaseActivityAnimationListener(
			this);

	int pendingRequest = -1;
	/**
	 * Set back to false by BaseActivityAnimationListener when the enter or exit dialog animation
	 * ends.
	 */
	public boolean animating = false;

	/**
	 * Unregistered in onStop, where any error, such as the receiver not being registered, is
	 * swallowed.
	 */
	private BroadcastReceiver closeReceiver = new CloseReceiver(this);

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and the shell layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Calls super directly because this class's own setContentView overloads only log; the
		// shell must contain base_main_title_view, otherwise titleBarView stays null and every
		// title refresh is skipped.
		super.setContentView(getLayoutResId());
		titleBarView = (TitleBarView) findViewById(R.id.base_main_title_view);
		initAnimations();
		// Only assigned when still null, so a value set earlier by a subclass is kept.
		if(app==null){
			app = (MyApplication)getApplication();
		}
		// Runs in onCreate of every activity that extends this class, not once per process.
		PushAgent mPushAgent= PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        if (on) {
	            winParams.flags |= bits;
	        } else {
	            winParams.flags &= (~bits);
	        }
	        win.setAttributes(winParams);
	}
	
	/**
	 * The two alpha animations are loaded but get no listener, so finishing them never touches
	 * animating.
	 */
	private void initAnimations() {
		enterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_enter_anim);
		exitAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_exit_anim);
		enterAlphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_enter_alpha);
		exitAlphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_exit_alpha);
		enterAnimation.setAnimationListener(animationListener);
		exitAnimation.setAnimationListener(animationListener);
		FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(
				UiUtil.dipToPx(13), UiUtil.dipToPx(13));
		tempParams.leftMargin = UiUtil.screenWidth / 4
				+ UiUtil.dipToPx(10);
		tempParams.gravity = Gravity.CENTER_VERTICAL;
	}

	public TitleBarView getTitleBarView() {
		return this.titleBarView;
	}

	/**
	 * Returns false here; a subclass overrides it to report that swipe is enabled.
	 */
	public boolean isSwipeEnabled() {
		return false;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Subclasses may return another shell; it must still provide base_main_title_view, and the
	 * fragment hosts below also need base_container in it.
	 */
	public int getLayoutResId() {
		return R.layout.activity_base_layout;
	}

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title bar is rebuilt on every resume so it reflects state changed while another
		// screen was in front; a shell without a title view skips it.
		if (titleBarView != null)
			refreshTitleBar();
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onStop() {
		try {
			// Runs on every stop, whether or not the receiver was registered since the last one.
			unregisterReceiver(closeReceiver);
		} catch (Throwable e) {
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Ignored on purpose: the view is never attached and only a debug line is logged, because
		// the shell from getLayoutResId is the only content.
		Log.d(TAG,
				"please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After a restore the title bar is rebuilt from the restored state.
		if (titleBarView != null)
			refreshTitleBar();
	}

	@Override
	public void setContentView(View view) {
		Log.d(TAG,
				"please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");

	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		Log.d(TAG,
				"please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");

	}

	@Override
	public void finish() {
		super.finish();
		// The transition call has to follow finish to apply to this close.
		overridePendingTransition(-1, R.anim.zoom_out);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super still sees every key; for back its result is discarded and false returned after
		// handleBackKey has run on key down.
		boolean flag = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBackKey();
			flag = false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The home key only gets the zoom-out transition and is not consumed.
			overridePendingTransition(-1, R.anim.zoom_out);
		}
		return flag;
	}

	@Override
	public void startActivity(Intent it) {
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
		super.startActivity(it);

	}

	/**
	 * 捕获back按钮的动作
	 */
	public void handleBackKey() {
		// While a progress dialog is showing, the first back press only closes it and the activity
		// stays.
		if (BaseDialogHelper.isProgressShowing()) {
			BaseDialogHelper.closeProgress();
			return;
		}

		// Falls through to the platform back handling, which normally ends in finish and so plays
		// the zoom-out transition.
		super.onBackPressed();
	}

	/**
	 * 设置标题的内容，图标，文字，颜色
	 */
	public abstract void setupTitleBar(TitleBarView titleBarView);

	/**
	 * 刷新标题操作栏（TitleBar）
	 */
	public final void refreshTitleBar() {
		// Called from onResume and onRestoreInstanceState, so setupTitleBar must tolerate being
		// run many times on the same view.
		setupTitleBar(titleBarView);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent it, int requestCode,
			Bundle options) {
		super.startActivityForResult(it, requestCode, options);
		// Transition applied right after the start so the new screen zooms in.
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
	}
	
	@Override
	public void startActivityForResult(Intent it, int requestCode) {
		super.startActivityForResult(it, requestCode);
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive guards against hiding when no input connection is open; the decor view's token
		// hides the keyboard whichever child has focus.
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	// 第三方平台SSOHandler回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looked up on every result under the share descriptor; a null config or a null handler
		// means the request code is not an SSO login, and nothing more happens.
		UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		if (shareService != null && shareService.getConfig() != null) {
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
