/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): how a marker is made.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {

	LatLng position;
	String snippet;
	BitmapDescriptor icon;
	boolean draggable;
	float anchorU = 0.5f;
	float anchorV = 1f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
