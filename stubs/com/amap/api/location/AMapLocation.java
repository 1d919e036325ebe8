/*
 * Stand-in for the AMap location SDK (not served by any registry): a fix with city and address.
 * The extras hold "desc": province, city, district and street joined by spaces.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private String address;
	private AMapLocException exception = new AMapLocException(0);

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public void setAMapException(AMapLocException exception) {
		this.exception = exception;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
