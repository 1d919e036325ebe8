/*
 * Delayed task from LocationManager.getInstance; starts default location updates.
 */
package com.calrofen.manager;

class LocationStartTask implements Runnable {
	@Override
	public void run() {
		LocationManager.instance.startLocation();
	}
}
