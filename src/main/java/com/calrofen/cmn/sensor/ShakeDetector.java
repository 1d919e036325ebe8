/*
 * Adds nothing to ShakeHelper; it only passes the context on.
 */
package com.calrofen.cmn.sensor;

import android.content.Context;

/**
 * 摇一摇检测器（加速度传感器，见 ShakeHelper）
 */
public class ShakeDetector extends ShakeHelper {

	public ShakeDetector(Context context) {
		super(context);
	}
}
