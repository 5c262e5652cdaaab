/*
 * Lets the user pick a place on a map and send it as a location message. A location client
 * delivers fixes every five seconds; the first fix centres the map and starts a reverse geocode,
 * and each time a pan or zoom finishes the map centre is reverse geocoded. The geocoder listener
 * writes the address and point into currentAddress and currentLatLng, which the send button reads
 * to build a HepLocationMessage with a static map image URL for the static callback set through
 * setCallback. onStart and onStop start and stop the location client, while resume, pause and
 * destroy are forwarded to the MapView.
 */
package com.nordenex.hepaiandroidnew.im.act;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.imsdk.entity.HepLocationMessage;

import unnamed.CoordinateConverter;
import unnamed.LocationMessageSender;
import unnamed.ObjectUtils;
import unnamed.PromptDialog;

public class MessageSelectLocationActivity extends MyBaseActivity {
    /**
     * Boolean intent extra read in sendLocation; when absent it defaults to false, so the
     * coordinate conversion runs unless a caller sets it to true.
     */
    public static final String EXTRA_FROM_BAIDU = "extra_from_baidu";

    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView nameView;
    private TextView addressView;

    private LocationClient locationClient;
    private GeoCoder geoCoder;

    /**
     * Stays true until the first non-null fix is handled; it gates both the permission prompt and
     * the one-time centring, so each happens at most once.
     */
    private boolean firstLocate = true;
    /**
     * Set only by a successful reverse geocode, so it can still be null when send is tapped before
     * one returns, and is then passed on as is.
     */
    private String currentAddress;
    private LatLng currentLatLng;
    /**
     * Static, so setCallback works without an activity instance; it stays set across instances
     * until a successful send clears it.
     */
    private static LocationMessageSender.Callback callback;

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed result returns early and keeps the previous address and point, so
            // panning to a spot with no result leaves the last good selection in place.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            currentAddress = reverseGeoCodeResult.getAddress();
            nameView.setText("当前选择位置");
            addressView.setText(currentAddress);

            // The point is taken from the geocode result, not the map target, so the sent
            // coordinates are the ones the shown address belongs to.
            currentLatLng = reverseGeoCodeResult.getLocation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        baiduMap.setMyLocationEnabled(true);
        if (null != locationClient && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        baiduMap.setMyLocationEnabled(false);
        //stop location
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        geoCoder.destroy();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_select_location, null);
        setCompStatus(CompStatus.CONTENT);
        return view;
    }

    public static void setCallback(LocationMessageSender.Callback callback) {
        MessageSelectLocationActivity.callback = callback;
    }

    /**
     * Unchecked cast: if the view with this id is not the type of the assigned variable, a
     * ClassCastException is thrown at the assignment.
     */
    private <T> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    private void initView() {
        clearTitleBar();
        setTitle("选择地点");

        Button sendButton = getTitleBar().getRightTextButton();
        sendButton.setText(R.string.send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });

        mapView = findView(R.id.bmap_view);
        baiduMap = mapView.getMap();

        nameView = findView(R.id.txvName);
        addressView = findView(R.id.txvAddress);

        // The geocoder must exist before the map status listener or the first location fix can
        // call reverseGeocode; onCreate runs initView before initLocation for this reason.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16.0f);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the end of a gesture triggers a geocode, so one request goes out per pan or
            // zoom instead of one per frame.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                reverseGeocode(mapStatus.target);
            }
        });
    }

    private void initLocation() {
        startLocation();
    }

    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll fixes share the map's own coordinate system, which is why sendLocation converts
        // them for receivers that are not flagged with EXTRA_FROM_BAIDU.
        option.setCoorType("bd09ll");
        // A scan span of 5000 ms makes the client report a fix every five seconds while started,
        // not just once.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }
                // An empty city shows the permission prompt, but only on the first fix; the fix is
                // still drawn and used below.
                if(TextUtils.isEmpty(bdLocation.getCity())){
                    if (firstLocate) {
                        PromptDialog promptDialog = new PromptDialog("请在手机设置中允许合拍访问你的“定位”权限！");
                        promptDialog.setConfirmText("确认");
                        promptDialog.show(getSupportFragmentManager());
                    }

                }

                // Every fix refreshes the my-location marker, with the accuracy circle sized from
                // the fix radius.
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                baiduMap.setMyLocationData(data);
                // Only the first fix sets currentLatLng. Panning replaces it again once the
                // reverse geocode returns.
                LatLng fixLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                if (firstLocate) {
                    currentLatLng = fixLatLng;
                    reverseGeocode(currentLatLng);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    baiduMap.setMapStatus(msu);
                    firstLocate = false;
                }
            }
        });
    }

    private void reverseGeocode(LatLng latLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * With no callback registered, tapping send does nothing; with a callback but no point yet,
     * onFailed is called and the activity stays open.
     */
    private void sendLocation() {
        if (ObjectUtils.isNotNull(callback)) {
            if (ObjectUtils.isNotNull(currentLatLng)) {
                // The map image URL puts longitude first, so a point at latitude 39.9, longitude
                // 116.4 gives center=116.4,39.9, and it uses the unconverted point in both
                // branches below.
                Uri uri = Uri.parse("http://api.map.baidu.com/staticimage").buildUpon()
                        .appendQueryParameter("center", currentLatLng.longitude + "," + currentLatLng.latitude)
                        .appendQueryParameter("markers", currentLatLng.longitude + "," + currentLatLng.latitude)
                        .appendQueryParameter("zoom", "15")
                        .appendQueryParameter("width", "300")
                        .appendQueryParameter("height", "200")
                        .appendQueryParameter("scale", "1")
                        .build();
                if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_FROM_BAIDU, false)) {
                    callback.onLocationSelected(HepLocationMessage.obtain(currentLatLng.latitude, currentLatLng.longitude, currentAddress, uri));
                } else {
                    // convert the Baidu coordinate before sending
                    CoordinateConverter.LatLng2 latLng2 =
                            CoordinateConverter.bd09ToGcj02(currentLatLng.latitude, currentLatLng.longitude);
                    // Only the coordinates placed in the message are converted; the address and
                    // image URL are the same as in the other branch.
                    callback.onLocationSelected(HepLocationMessage.obtain(latLng2.getLat(), latLng2.getLng(), currentAddress, uri));
                }
                // Clearing the static callback before finishing means a later instance sends
                // nothing until setCallback is called again.
                callback = null;
                finish();
            } else {
                callback.onFailed("定位失败");
            }
        }
    }
}
