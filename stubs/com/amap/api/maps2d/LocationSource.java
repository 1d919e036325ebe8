/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): a source of my-location fixes
 * that the map activates when its location layer is turned on.
 */
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
