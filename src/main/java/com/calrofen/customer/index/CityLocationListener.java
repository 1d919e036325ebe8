/*
 * Turns each AMap location result into a city search for the home fragment. On a successful fix it
 * takes the city name, stores it in the fragment's cityName and asks CityListManager to search it.
 * On a failed or null result it searches "全国" and shows a toast while the host activity is still
 * running. Only the AMapLocation callback does any work; the platform location callbacks are
 * empty.
 */
package com.calrofen.customer.index;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.CityListManager;

// 定位结果监听
class CityLocationListener implements AMapLocationListener
{
    final HomeFragment home;

    CityLocationListener(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // Error code 0 marks a successful fix, and a null result takes the failure branch as well.
        if (location != null && location.getAMapException().getErrorCode() == 0)
        {
            // 定位成功回调信息，设置相关消息  
            Bundle locBundle = location.getExtras();
            String address = "";
            if (location.getAddress() != null && location.getAddress().length() > 1)
            {
                // cityIndex stays -1 when the city is missing or does not appear inside the
                // address text.
                int cityIndex = location.getCity() == null ? -1 : location.getAddress().indexOf(location.getCity());

                if (location.getCity() == null || cityIndex <= -1)
                {
                    address = "当前位置: " + location.getAddress();
                }
                else
                {
                    // The "desc" extra must hold at least four space-separated tokens, because
                    // tokens 1 to 3 are read.
                    String[] addressArr = locBundle.getString("desc").split(" ");
                    address = "当前位置: " + addressArr[1] + " " + addressArr[2] + " " + addressArr[3];
                }
            }

            // Every "市" is removed, e.g. "北京市" becomes "北京", before the city search. A fix
            // without a city searches "全国", as a failed one does.
            String city = location.getCity() == null ? "全国" : location.getCity().replace("市", "");

            home.cityName = city;

            CityListManager.getInstance().searchCities(home, home.cityName);

        }
        else
        {
            CityListManager.getInstance().searchCities(home, "全国");

            // The toast is skipped once the activity is gone or finishing.
            if (home.getActivity() != null && !home.getActivity().isFinishing())
            {
                CustomToast.makeText(home.getActivity(), "定位失败，可手动切换城市", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
