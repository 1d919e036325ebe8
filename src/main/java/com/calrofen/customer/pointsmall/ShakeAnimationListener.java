/*
 * Reacts to the hand shake animation on the shake page. At the start it vibrates and stops the
 * shake detector, so further shakes are ignored during the animation. At the end it shows a
 * progress dialog and sends the sign-in request with the activity as the listener.
 */
package com.calrofen.customer.pointsmall;

import android.view.animation.Animation;

import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.manager.points.PointsMallApi;

/**
 * 摇动动画监听器
 * 摇动动画结束后，去服务器签到
 *
 */
class ShakeAnimationListener implements Animation.AnimationListener {
    final ShakeAnimationStarter owner;
    ShakeAnimationListener(ShakeAnimationStarter shakeAnimationStarter) {
        owner = shakeAnimationStarter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.activity.vibrator.vibrate(500); //震动500毫秒
        owner.activity.shakeDetector.stop();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //动画结束后，显示进度并去签到
        BaseDialogHelper.showProgress(owner.activity, null, "签到中", false, true);
        PointsMallApi.getInstance().signIn(owner.activity, owner.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
