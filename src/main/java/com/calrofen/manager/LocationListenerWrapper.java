package com.calrofen.manager;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Forwards every callback to the caller's listener. For AMapLocation fixes, it then lets the
 * manager's default listener update the shared fields.
 */
class LocationListenerWrapper implements AMapLocationListener {
	
	final LocationManager manager;
	private final AMapLocationListener listener;

	LocationListenerWrapper(LocationManager manager, AMapLocationListener mLocationListener) {
		this.manager = manager;
		this.listener = mLocationListener;
	}

	public void onLocationChanged(AMapLocation arg0) {
		listener.onLocationChanged(arg0);
		manager.locationListener.onLocationChanged(arg0);
	};

	public void onLocationChanged(Location arg0) {
		listener.onLocationChanged(arg0);
	}

	public void onProviderDisabled(String arg0) {
		listener.onProviderDisabled(arg0);
	}

	public void onProviderEnabled(String arg0) {
		listener.onProviderEnabled(arg0);
	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		listener.onStatusChanged(arg0, arg1, arg2);
	}

}
