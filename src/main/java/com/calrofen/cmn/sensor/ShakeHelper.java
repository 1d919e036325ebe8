/*
 * Call setOnShakeListener and then start() to receive accelerometer samples at game rate, and
 * stop() to unregister.
 */
package com.calrofen.cmn.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，任一轴的加速度超过阈值即回调 OnShakeListener.start()
 */
public class ShakeHelper implements SensorEventListener {

	/** 摇动阈值（m/s²），静止时重力约 9.8 */
	private static final float SHAKE_THRESHOLD = 17f;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void start();
	}

	public ShakeHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/** 开始监听 */
	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/** 停止监听 */
	public void stop() {
		// Unregisters this listener from every sensor it was registered for.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Each axis is tested on its own, and the readings include gravity. A device lying still
		// reads about 9.8 on z, so nothing fires, while a jolt reading 18 on x does. Every sample
		// over the limit calls the listener again, so one shake can trigger it several times.
		if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			if (onShakeListener != null) {
				onShakeListener.start();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
