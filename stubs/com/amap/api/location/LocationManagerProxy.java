/*
 * Stand-in for the AMap location SDK (not served by any registry): a device. When updates are
 * requested it reports one fix to the listener, posted on the main looper. The place comes from
 * system properties, defaulting to Beijing:
 *   amap.lat (39.9042), amap.lng (116.4074), amap.province (北京市), amap.city (北京市),
 *   amap.district (东城区), amap.street (东华门街道).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored: each call posts exactly one fix, unlike the SDK,
		// which keeps reporting at the requested interval when minTime is positive.
		listeners.add(listener);
		final AMapLocation location = makeFix(provider);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// 移除之后不再回调
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}

	static AMapLocation makeFix(String provider) {
		String province = System.getProperty("amap.province", "北京市");
		String city = System.getProperty("amap.city", "北京市");
		String district = System.getProperty("amap.district", "东城区");
		String street = System.getProperty("amap.street", "东华门街道");
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "39.9042")));
		location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "116.4074")));
		location.setTime(System.currentTimeMillis());
		location.setCity(city);
		location.setAddress((province.equals(city) ? "" : province) + city + district + street);
		Bundle extras = new Bundle();
		extras.putString("desc", province + " " + city + " " + district + " " + street);
		location.setExtras(extras);
		return location;
	}
}
