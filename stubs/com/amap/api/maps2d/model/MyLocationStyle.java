/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): the my-location dot style.
 */
package com.amap.api.maps2d.model;

public class MyLocationStyle {

	BitmapDescriptor icon;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
