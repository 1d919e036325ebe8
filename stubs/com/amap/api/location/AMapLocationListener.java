/*
 * Stand-in for the AMap location SDK (not served by any registry): a location listener that also
 * takes AMap fixes (with city and address).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
