/*
 * Runs a city search through the CityListManager singleton for the fragment's current cityName,
 * with the fragment passed as the first argument; a null cityName skips the search.
 */
package com.calrofen.customer.index;

import com.calrofen.manager.CityListManager;

class IndexLoadRunnable implements Runnable {
    IndexLoadRunnable(HomeFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    final HomeFragment indexFragment;

    @Override
    public void run() {
        if (null != indexFragment.cityName) {
            CityListManager.getInstance().searchCities(indexFragment, indexFragment.cityName);
        }
    }
}
