/*
 * Click handler that runs, once, an image load deferred by ImageLoaderManager.displayImageDelayed.
 */
package com.calrofen.manager;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

class ImageRetryClickListener implements View.OnClickListener {
	
	final ImageLoaderManager manager;
	private final String imageUrl;
	private final DisplayImageOptions options;

 ImageRetryClickListener(ImageLoaderManager manager, String imageUrl, DisplayImageOptions options) {
		this.manager = manager;
		this.imageUrl = imageUrl;
		this.options = options;
	}

@Override
	public void onClick(View view) {
		 // The cast needs an ImageView. Clearing the listener and clickability afterwards stops
		 // repeated taps from starting more loads.
		 manager.imageLoader.displayImage(imageUrl, (ImageView) view, options, null, null);
		 view.setOnClickListener(null);
		 view.setClickable(false);
	}

}
