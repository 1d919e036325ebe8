/*
 * Runs a shake screen that reports a sign-in result. onCreate makes the window title-less, with
 * translucent status and navigation bars. It then starts a ShakeDetector whose shake listener is a
 * ShakeAnimationStarter bound to this Activity, and gives the close button a ShakeCloseListener.
 * Server replies arrive in onEvent, which shows a result dialog. The detector runs from onCreate
 * until onDestroy stops it.
 */
package com.calrofen.customer.pointsmall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.sensor.ShakeDetector;
import com.calrofen.cmn.ui.BaseDialogHelper;

/**
 * 签到页面
 *
 */
public class ShakeActivity extends Activity implements ResponseListener {

	ImageView handImage;
	
	Vibrator vibrator;
	
	ShakeDetector shakeDetector;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before super.onCreate and setContentView.
		// Requesting a feature after the content is set raises an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_signin);
		handImage = (ImageView)findViewById(R.id.id_hand_shake_off);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setOnShakeListener(new ShakeAnimationStarter(this));
		shakeDetector.start();
		
		View closeButton = findViewById(R.id.id_signin_back);
		closeButton.setOnClickListener(new ShakeCloseListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
	}
	
	@Override
	protected void onDestroy() {
		// This stop pairs with the start() call in onCreate. The null check covers an Activity
		// whose onCreate never reached the detector.
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onEvent(ResponseEvent event) {
		BaseDialogHelper.closeProgress();
		// Only request 5637 is handled. Code 0 shows success, and any other code shows the
		// server message. Every response closes the progress dialog first.
		if (event.requestType == 5637) {
			if (event.code == 0) {
				// Success and failure use different dialog listeners, ShakeDialogListener and
				// ShakeFailDialogListener, so the button's effect depends on the outcome.
				BaseDialogHelper.showDialog(this, "提示", "签到成功", "确定", false, new ShakeDialogListener(this));
			} else {
				BaseDialogHelper.showDialog(this, "提示", event.message, "确定", false, new ShakeFailDialogListener(this));
			}
		}
	}

}
