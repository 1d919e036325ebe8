/*
 * Lets a caller's AMap listener receive location callbacks while the manager's default listener
 * still updates the shared position fields.
 */
package com.calrofen.manager;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationListenerWrapper implements AMapLocationListener {
	
	final LocationManager manager;
	private final AMapLocationListener listener;

	LocationListenerWrapper(LocationManager manager, AMapLocationListener mLocationListener) {
		this.manager = manager;
		this.listener = mLocationListener;
	}

	/**
	 * The caller's listener runs first; then DefaultLocationListener stores latitude, longitude,
	 * address and city on the manager.
	 */
	public void onLocationChanged(AMapLocation location) {
		listener.onLocationChanged(location);
		manager.locationListener.onLocationChanged(location);
	};

	/**
	 * This callback and the provider callbacks below go only to the caller's listener.
	 */
	public void onLocationChanged(Location location) {
		listener.onLocationChanged(location);
	}

	public void onProviderDisabled(String provider) {
		listener.onProviderDisabled(provider);
	}

	public void onProviderEnabled(String provider) {
		listener.onProviderEnabled(provider);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		listener.onStatusChanged(provider, status, extras);
	}

}
