package com.calrofen.manager;

import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c_2;

/**
 * Loads the stored URL on tap, then detaches itself so that a further tap starts no second load.
 */
class ImageRetryClickListener implements View.OnClickListener {
	
	final ImageLoaderManager manager;
	private final String imageUrl;
	private final c_2 options;

 ImageRetryClickListener(ImageLoaderManager manager, String imageUrl, c_2 options) {
		this.manager = manager;
		this.imageUrl = imageUrl;
		this.options = options;
	}

@Override
	public void onClick(View view) {
	 ImageView imageView = null;
		 imageView = (ImageView)view;
		 // The view must be an ImageView, or the cast throws.
		 manager.imageLoader.a(imageUrl, (ImageView) view, options, null, null);
		 view.setOnClickListener(null);
		 view.setClickable(false);
	}

}
