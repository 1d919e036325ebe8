/*
 * Stand-in for the AMap route search service (not served by any registry): a walking path, here
 * one straight step; distance in metres (great circle).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class WalkPath {

	private final List<LatLonPoint> polyline;
	private final float distance;

	WalkPath(LatLonPoint from, LatLonPoint to) {
		polyline = Arrays.asList(from, to);
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		distance = (float) (2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
