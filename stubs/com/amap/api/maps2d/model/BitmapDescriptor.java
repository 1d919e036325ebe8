/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): a marker icon (a resource id).
 */
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

	public final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
