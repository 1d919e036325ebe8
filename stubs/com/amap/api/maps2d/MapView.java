/*
 * Stand-in for the AMap 2D map SDK (not served by any registry): a renderer stand-in. The map
 * view is a plain FrameLayout with a plain background; it holds one AMap that records markers,
 * camera and listeners. Tiles, roads and markers are not drawn; a shown info window is added as
 * a child view. Once attached it tells the map-loaded listener.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here; the AMap SDK's MapView needs them forwarded so it can
	 * create, run and release its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				map.loaded();
			}
		});
	}
}
