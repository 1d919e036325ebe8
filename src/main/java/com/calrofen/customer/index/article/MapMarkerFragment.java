/*
 * Shows a destination taken from the activity's intent on an AMap 2D map and draws a walking route
 * to it from the user's position. initMap adds the end marker and makes this fragment the map's
 * location source; the map then calls activate, which starts AMap location updates. Each fix in
 * onLocationChanged adds a start marker and starts an asynchronous walking route search, and
 * onWalkRouteSearched draws the result as an overlay. The fragment's lifecycle calls are forwarded
 * to the MapView, and onPause stops location updates.
 */
package com.calrofen.customer.index.article;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;

public class MapMarkerFragment extends BaseFragment implements View.OnClickListener,
        AMapLocationListener,AMap.InfoWindowAdapter,AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener,LocationSource,RouteSearch.OnRouteSearchListener{

    private MapView mapView;
    private AMap aMap;
    private LatLng destination;
    private String address = "";
    private String fallback = "";
    private Button locateButton;
    private Button otherMapButton;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LocationManagerProxy locationManager;
    private Marker startMarker;
    private Marker endMarker;
    private Marker locationMarker;
    private MarkerOptions startMarkerOptions;
    private RouteSearch routeSearch;
    private LatLng currentLocation;
    private RouteSearch.FromAndTo fromAndTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_marker, container, false);
        mapView = (MapView) view.findViewById(R.id.map_marker);

        // The MapView must receive onCreate with the saved state before its map is used; the other
        // lifecycle calls are forwarded below.
        mapView.onCreate(savedInstanceState);

        locateButton = (Button) view.findViewById(R.id.map_marker_location);
        otherMapButton = (Button) view.findViewById(R.id.map_marker_other_map);
        locateButton.setOnClickListener(this);
        otherMapButton.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The "lat" and "lng" extras are parsed as doubles, so both must be present and
            // numeric; a missing value makes Double.valueOf throw.
            destination = new LatLng(Double.valueOf(intent.getStringExtra("lat")),Double.valueOf(intent.getStringExtra("lng")));
            address = intent.getStringExtra("address");
        }

        // Map setup runs only while aMap is unset, that is, on the first view creation of this
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
        return view;
    }

    private void initMap() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        addEndMarker();
        //设置自定义图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_login_qq_pre));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);//设置定位源，定位后的操作都在监听里面做
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        // Turning on the location layer with this fragment as the source makes the map call
        // activate, which starts the location requests.
        aMap.setMyLocationEnabled(true);//开启定位图层

        // Route results come back through this fragment's OnRouteSearchListener callbacks.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.map_marker_location:
                // Nothing happens until the first fix has set currentLocation; after that, the
                // camera moves there at zoom level 15.
                if (currentLocation != null)
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,15));
                break;
            case R.id.map_marker_other_map:
                openOtherMap();
                break;
        }
    }

    private void openOtherMap() {
        try {
            // For destination 31.2, 121.5 and address X this builds "geo:31.2,121.5?q=X". If no
            // app handles the intent, startActivity throws and the catch shows a toast instead.
            Uri uri = Uri.parse("geo:" + destination.latitude + "," + destination.longitude + "?q="+address);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            CustomToast.makeText(getActivity(), "请检查是否安装其他地图软件",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while the fragment is paused, and the manager is released.
        deactivate();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }



    /**
     * The address goes into the marker snippet, which render shows in the custom info window.
     * Failures while opening the window are only logged, so map setup carries on.
     */
    private void addEndMarker() {
        endMarker = aMap.addMarker(new MarkerOptions()
                .position(destination).snippet(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_end))
                .draggable(true)
                );

        try {
            endMarker.showInfoWindow();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getInfoContents(Marker marker) {
        return getActivity().getLayoutInflater().inflate(
                R.layout.customview_marker_info_contents, null);
        // 如果想修改自定义Infow中内容，请通过view找到它并进行修改
    }

    /**
     * Builds a fresh info window view for each request and fills it from the marker's snippet.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.map_marker_info_window, null);
        render(marker,infoWindow);
        return infoWindow;
        // 如果想修改自定义Infow中内容，请通过view找到它并进行修改
    }

    private void render(Marker marker, View view) {
        TextView tv = (TextView) view.findViewById(R.id.map_marker_window_info);
        tv.setText(marker.getSnippet());

    }

    /**
     * The camera starts on the destination, not on the user's position.
     */
    @Override
    public void onMapLoaded() {
        //第一个参数为要移动的点的坐标，第二个参数为更改后的地图缩放级别。
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 15));
    }

    /**
     * Returning false leaves marker clicks to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Clears the listener and destroys the location manager, so the next activate builds a new
     * one.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Each fix records currentLocation for the locate button and adds a start marker anchored at
     * its centre. It then requests a walking route from that point to the destination, and the
     * result arrives in onWalkRouteSearched.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        currentLocation = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
        startMarkerOptions = new MarkerOptions();
        startMarkerOptions.position(currentLocation);
        startMarkerOptions.draggable(true);
        startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_start));
        startMarkerOptions.anchor(0.5f,0.5f);
        startMarker = aMap.addMarker(startMarkerOptions);
        fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(currentLocation.latitude,currentLocation.longitude) , new LatLonPoint(destination.latitude,destination.longitude));

        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);

        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        // A manager is created only once per activation; a repeated activate call just replaces
        // the listener.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            locationManager.requestLocationData(
                    "lbs", -1, 10, this);//高德
        }
    }

    /**
     * Code 0 with at least one path draws the first path. Code 0 with no path, code 27, code 32
     * and any other code each show their own toast. The early return skips drawing if the activity
     * is gone or finishing.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        if (rCode == 0) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0) {
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                        getActivity(), aMap, walkPath, walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                // removeFromMap clears this overlay's items before they are added, and zoomToSpan
                // then fits the camera to the route.
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.setNodeIconVisibility(true);//显示节点图标
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();

            } else {
                CustomToast.makeText(getActivity(),"未搜索到路线",Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            CustomToast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            CustomToast.makeText(getActivity(),"参数值异常",Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(getActivity(),"定位异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only walking searches are issued here, so the bus and drive callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {

    }
}
