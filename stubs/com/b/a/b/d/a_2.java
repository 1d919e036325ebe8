/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * the downloader, universal-image-loader's BaseImageDownloader.
 */
package com.b.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 extends BaseImageDownloader {

	public a_2(Context context) {
		super(context);
	}
}
