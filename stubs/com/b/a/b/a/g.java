/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * task order, mapped to universal-image-loader's QueueProcessingType.
 */
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
	LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType type;

	g(QueueProcessingType type) {
		this.type = type;
	}
}
