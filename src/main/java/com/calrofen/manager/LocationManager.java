/*
 * Holds the latest device position from the AMap SDK in public fields that other code reads
 * directly. getInstance creates the singleton lazily and posts LocationStartTask to the main
 * thread one second later. init must have stored the application context by then, because
 * startLocation passes it to LocationManagerProxy.
 */
package com.calrofen.manager;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationManager{
	
	static LocationManager instance ;
	
	LocationManagerProxy locationProxy = null;
	
	/**
	 * These defaults (empty text, 0.0 coordinates, city code "1") hold until a successful fix
	 * overwrites the first four.
	 */
	public String address = "";
	public double latitude = 0;
	public double longitude = 0;
	public String city = "";
	public String cityCode = "1";
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private Context appContext;
	
    public synchronized static LocationManager getInstance() {  
        if (instance == null) {  
        	instance = new LocationManager();
        	// Runs only on first creation, so only the first getInstance call schedules the
        	// automatic start.
        	mainHandler.postDelayed(new LocationStartTask(), 1000);
        }  
        return instance;  
    }  
	
    public void init(Context context){
    	appContext = context.getApplicationContext();
    }
    
    
	DefaultLocationListener locationListener = new DefaultLocationListener();
	public void startLocation(){
		locationProxy = LocationManagerProxy.getInstance(appContext);
		locationProxy.requestLocationData("lbs",-1,(float) 1.0,locationListener);
	}
	
	public void startLocationWithListener(AMapLocationListener mLocationListener){
		locationProxy = LocationManagerProxy.getInstance(appContext);
		// Replaces the proxy reference and registers a wrapper, so both the caller and the default
		// listener see updates.
		locationProxy.requestLocationData("lbs",-1, (float)1.0, new LocationListenerWrapper(this, mLocationListener));
	}
	
	
	public class DefaultLocationListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			// Fields change only for a non-null fix whose error code is 0; any other callback
			// keeps the previous values.
			if(location !=null && location.getAMapException().getErrorCode()==0){
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.d("dz", "geolat : " + latitude + " ; geolng : " + longitude+" ; city : "+location.getCity());
				address = location.getAddress();//反编码的位置
				city = location.getCity();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	}


}
