/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * image scale type, mapped to universal-image-loader's ImageScaleType.
 */
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
	IN_SAMPLE_POWER_OF_2(ImageScaleType.IN_SAMPLE_POWER_OF_2);

	public final ImageScaleType type;

	d(ImageScaleType type) {
		this.type = type;
	}
}
