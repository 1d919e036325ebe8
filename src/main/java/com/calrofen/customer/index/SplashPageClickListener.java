/*
 * Handles clicks on a splash guide page. Pages 0 to 2 jump straight to the next page without
 * animation; a click on page 3 or later opens MainActivity and closes the splash activity.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.view.View;

import com.cyratec.customer.R;

class SplashPageClickListener implements View.OnClickListener {
    private final int position;

    SplashPageClickListener(SplashPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final SplashPagerAdapter adapter;

    @Override
    public void onClick(View v) {

        // The limit 3 matches SplashPagerAdapter's count of 4, so index 3 is the last page.
        if (position < 3) {
            adapter.splashActivity.viewPager.setCurrentItem(position + 1, false);
        } else {
            adapter.splashActivity.startActivity(new Intent(adapter.splashActivity.getBaseContext(),
                    MainActivity.class));
            adapter.splashActivity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
            adapter.splashActivity.finish();
        }
    }
}
