/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * progress listener, universal-image-loader's ImageLoadingProgressListener.
 */
package com.b.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface b extends ImageLoadingProgressListener {
}
