/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * target size of a view, universal-image-loader's ImageSizeUtils.
 */
package com.b.a.c;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

public class b {

	public static ImageSize a(ImageAware target, ImageSize maxSize) {
		return ImageSizeUtils.defineTargetSizeForView(target, maxSize);
	}
}
