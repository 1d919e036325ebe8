/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): a marker recorded on the map.
 */
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {

	private final AMap map;
	private final MarkerOptions options;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void remove() {
		map.removeMarker(this);
	}
}
