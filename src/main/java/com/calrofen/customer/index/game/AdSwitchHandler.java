/*
 * Applies one banner auto-scroll tick on the looper it is given, which the fragment sets to the
 * main looper. It moves the ad pager smoothly to the index the background task has already
 * advanced, then flips the recommendation flipper to its next child.
 */
package com.calrofen.customer.index.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdSwitchHandler extends Handler {
    final GameTabFragment fragment;

    AdSwitchHandler(GameTabFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.adPager.setCurrentItem(fragment.currentAdIndex, true);
        // Flips only when both slide animations are loaded and the flipper holds at least two
        // children.
        if (fragment.slideInAnim != null && fragment.slideOutAnim != null
                && fragment.recommendFlipper.getChildCount() > 1) {
            fragment.recommendFlipper.setInAnimation(fragment.slideInAnim);
            fragment.recommendFlipper.setOutAnimation(fragment.slideOutAnim);
            fragment.recommendFlipper.showNext();
        }
    }
}
