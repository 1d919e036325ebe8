/*
 * Moves the fragment's banner pager to the fragment's current carousel position whenever any
 * message arrives, on the looper it was built with.
 */
package com.calrofen.customer.pointsmall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CarouselHandler extends Handler {
    final PointsMallFragment fragment;

    CarouselHandler(PointsMallFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.adPager.setCurrentItem(fragment.currentPosition);
    }
}
