/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * memory-cache key of an image at a size, universal-image-loader's MemoryCacheUtils.
 */
package com.b.a.c;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class e {

	public static String a(String uri, ImageSize size) {
		return MemoryCacheUtils.generateKey(uri, size);
	}
}
