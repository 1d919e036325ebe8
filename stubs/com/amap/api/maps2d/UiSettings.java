/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): map control switches, only kept.
 */
package com.amap.api.maps2d;

public class UiSettings {

	public boolean myLocationButtonEnabled = true;
	public boolean zoomControlsEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
