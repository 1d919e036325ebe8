/*
 * Clears both animation flags on InviteFriendsFragment when an animation it listens to ends; start
 * and repeat do nothing.
 */
package com.calrofen.customer.user;

import android.view.animation.Animation;

class InviteAnimationListener implements Animation.AnimationListener {
    final InviteFriendsFragment owner;

    InviteAnimationListener(InviteFriendsFragment inviteFriendsFragment) {
        this.owner = inviteFriendsFragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Once animating is cleared, it no longer blocks the share button in the fragment's onClick.
     */
    public void onAnimationEnd(Animation animation) {
        this.owner.animating = false;
        this.owner.animationPending = false;
    }
}
