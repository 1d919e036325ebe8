/*
 * Ends the splash delay for SplashActivity by acting on that activity's views and lifecycle when
 * run. The flag is fixed at construction, so the branch taken is decided when the runnable is
 * created, not when it runs.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyratec.customer.R;

class SplashNavigateRunnable implements Runnable {
    SplashNavigateRunnable(SplashActivity splashActivity, String launchedFlag) {
        this.splashActivity = splashActivity;
        this.launchedFlag = launchedFlag;
    }

    final SplashActivity splashActivity;
    private final String launchedFlag;

    @Override
    public void run() {

        // Null or empty launchedFlag only hides the splash image with an exit animation and stays
        // here. Otherwise it opens MainActivity.
        if (TextUtils.isEmpty(launchedFlag)) {
            // The exit animation is started after visibility is switched to GONE on the same image
            // view.
            Animation animation = AnimationUtils.loadAnimation(splashActivity, R.anim.splash_out_2);
            splashActivity.splashImage.setVisibility(View.GONE);
            splashActivity.splashImage.startAnimation(animation);
        } else {
            // finish() after starting MainActivity drops the splash from the back stack, so Back
            // from MainActivity does not return here. overridePendingTransition must follow
            // startActivity to apply to this transition.
            splashActivity.startActivity(new Intent(splashActivity.getBaseContext(), MainActivity.class));
            splashActivity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
            splashActivity.finish();
        }
    }
}
