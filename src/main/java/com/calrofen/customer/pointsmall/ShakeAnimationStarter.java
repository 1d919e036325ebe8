/*
 * Shake callback for the shake page. Each start() loads the shake animation, attaches a new
 * ShakeAnimationListener and plays it on the activity's hand image, which then leads to vibration
 * and sign-in.
 */
package com.calrofen.customer.pointsmall;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyratec.customer.R;
import com.calrofen.cmn.sensor.ShakeHelper;

/**
 * 摇动动画开始器
 * 开始摇动动画
 *
 */
class ShakeAnimationStarter implements ShakeHelper.OnShakeListener {
    final ShakeActivity activity;
    ShakeAnimationStarter(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
        shakeAnimation.setAnimationListener(new ShakeAnimationListener(this));
        activity.handImage.startAnimation(shakeAnimation);
    }
}
