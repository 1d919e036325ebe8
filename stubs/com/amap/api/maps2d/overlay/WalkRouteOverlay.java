/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): puts a walking path on the map
 * as start and end markers (the path's line is not drawn) and moves the camera over it.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {

	private final AMap map;
	private final WalkPath path;
	private final LatLng start;
	private final LatLng end;
	private final List<Marker> added = new ArrayList<Marker>();
	private boolean nodeIconsVisible = true;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.path = path;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(end.getLatitude(), end.getLongitude());
	}

	public void setNodeIconVisibility(boolean visible) {
		nodeIconsVisible = visible;
	}

	public void addToMap() {
		added.add(map.addMarker(new MarkerOptions().position(start).snippet("起点")));
		added.add(map.addMarker(new MarkerOptions().position(end).snippet("终点")));
	}

	public void removeFromMap() {
		for (Marker marker : added) {
			marker.remove();
		}
		added.clear();
	}

	/** 镜头移到起终点中间，按路程选缩放级别 */
	public void zoomToSpan() {
		// Zoom here comes from the path length, where AMap's overlay fits the camera to the
		// route's bounds: 200 m or less gives 18, 1600 m gives 15, and the floor is 3.
		float metres = Math.max(1f, path.getDistance());
		float zoom = (float) Math.max(3, Math.min(18, 18 - Math.log(metres / 200f) / Math.log(2)));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.latitude + end.latitude) / 2,
				(start.longitude + end.longitude) / 2), zoom));
	}
}
