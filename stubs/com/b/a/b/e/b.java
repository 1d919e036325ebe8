/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * an ImageView as load target, universal-image-loader's ImageViewAware.
 */
package com.b.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b extends ImageViewAware {

	public b(ImageView imageView) {
		super(imageView);
	}
}
