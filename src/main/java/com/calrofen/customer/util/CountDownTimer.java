/*
 * Thin wrapper that builds an android.os.CountDownTimer whose onTick and onFinish forward to the
 * given callback; start and cancel pass straight through.
 */
package com.calrofen.customer.util;

/**
 * 倒计时：每隔 interval 回调 onTick，到时回调 onFinish
 */
public class CountDownTimer {

	public interface CountDownCallback {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

	private final android.os.CountDownTimer timer;

	public CountDownTimer(long millisInFuture, long countDownInterval,
			final CountDownCallback callback) {
		// Example: 60000 ms with a 1000 ms interval gives about one onTick per second with a
		// falling remaining time, then onFinish.
		timer = new android.os.CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				callback.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				callback.onFinish();
			}
		};
	}

	public void start() {
		timer.start();
	}

	public void cancel() {
		timer.cancel();
	}
}
