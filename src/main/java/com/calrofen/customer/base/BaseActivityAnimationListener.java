/*
 * Listener shared by a BaseActivity's enter and exit dialog animations; its only effect is
 * clearing that activity's animating flag when either animation ends.
 */
package com.calrofen.customer.base;

import android.view.animation.Animation;

class BaseActivityAnimationListener implements Animation.AnimationListener {

	final BaseActivity activity;

	BaseActivityAnimationListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
