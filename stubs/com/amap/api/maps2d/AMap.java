/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): the map object of MapView. It
 * records markers, the last camera move and the listeners; turning on the my-location layer
 * activates the location source, as the SDK does.
 */
package com.amap.api.maps2d;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	public final List<Marker> markers = new ArrayList<Marker>();
	public CameraUpdate camera;
	public Location myLocation;
	public MyLocationStyle myLocationStyle;
	private final UiSettings uiSettings = new UiSettings();
	private OnMapLoadedListener loadedListener;
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private View infoWindow;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Only records the update; no map is drawn or moved, unlike the SDK, which moves the visible
	 * camera.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	void loaded() {
		if (loadedListener != null) {
			loadedListener.onMapLoaded();
		}
	}

	/** 标记的信息窗：用适配器给的视图，放在地图中央 */
	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = window;
		if (window != null) {
			view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}
}
