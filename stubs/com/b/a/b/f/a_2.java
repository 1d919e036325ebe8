/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * loading listener, universal-image-loader's ImageLoadingListener.
 */
package com.b.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {
}
