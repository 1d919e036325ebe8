/*
 * Clears the fragment's two share-panel animation flags when a slide animation ends, so the share
 * button reacts to taps again. Start and repeat events do nothing.
 */
package com.calrofen.customer.index.article;

import android.view.animation.Animation;

class ArticleAnimationListener implements Animation.AnimationListener {
    final ArticleDetailFragment outerFragment;

    ArticleAnimationListener(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outerFragment.isAnimating = false;
        outerFragment.isAnimatingOut = false;
    }
}
