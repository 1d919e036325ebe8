/*
 * Clears SplashActivity's exiting flag when run, returning it to the non-exiting state.
 */
package com.calrofen.customer.index;

class SplashResetRunnable implements Runnable {
    SplashResetRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    final SplashActivity splashActivity;

    @Override
    public void run() {
        splashActivity.exiting = false;
    }
}
