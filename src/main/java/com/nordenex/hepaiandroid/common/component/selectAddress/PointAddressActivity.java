/*
 * Lets the user pick a place by panning a Baidu map and returns its address and coordinates to the
 * caller. An address passed in, with its latitude and longitude, centers the map and fills the
 * text field; otherwise the first location fix fills both. Each touch on the map reverse-geocodes
 * the point at the map center, and the asynchronous result replaces the address text and the
 * chosen location. Location fixes repeat about every 10 seconds while the client runs and also
 * feed the recenter button. Confirming returns the field's text with the chosen point passed
 * through bd09ToGcj02, then finishes.
 */
package com.nordenex.hepaiandroid.common.component.selectAddress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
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
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import unnamed.CoordinateConverter;
import unnamed.PromptDialog;

/**
 * Callers may pass ExtraAddress with ExtraLatitude and ExtraLongitude, and AddressEditable true to
 * allow typing in the address field. The result intent reuses the same three extra keys.
 */
public class PointAddressActivity extends MyBaseActivity {

    public static final String ExtraAddress = "extra_address";
    public static final String ExtraLongitude = "extra_longitude";
    public static final String ExtraLatitude = "extra_latitude";

    public static final String AddressEditable = "address_Editable";


    private MapView mapView;
    private BaiduMap baiduMap;

    private LocationClient locationClient;
    /**
     * Point returned by confirmResult, held in the map's Baidu coordinates. It is set from the
     * extras, from each successful reverse geocode, or from the first fix.
     */
    private LatLng location;

    /**
     * Latest location fix, used only by the recenter button; null until the first fix arrives.
     */
    private LatLng myLocation;

    private LatLng centerLocation;
    /**
     * A single geocoder serves every reverse lookup; it is destroyed in onDestroy.
     */
    private GeoCoder solutionCodingComponentSearch;

    private EditText tvAddress;
    private ImageView ivLocation;

    private String address;

    /**
     * True once the address field holds a value from the extras or from a fix. While it is false,
     * a fix may fill the field and move the map.
     */
    private boolean addressIsInit = false;
    /**
     * Cleared after the first fix fills the address, or after the first prompt when an address was
     * passed in. Until then, each fix with an empty city shows the permission prompt again.
     */
    private boolean needLocate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        setTitle("当前地点");

        initViews();
        // loadExtras uses tvAddress and baiduMap, so initViews must run first.
        loadExtras();

        initTitleBar();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.activity_point_address, null);
        return vg;
    }

    private void initViews() {
        tvAddress = (EditText) findViewById(R.id.tvAddress);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(mapStatusUpdate);

        // Defaults to false, so the field is read-only unless the caller asks otherwise. Map
        // touches still replace its text either way.
        boolean addressEditable = getIntent().getBooleanExtra(AddressEditable, false);
        tvAddress.setEnabled(addressEditable);
    }

    private void moveCursorToEnd(EditText btvTitle) {
        CharSequence text = btvTitle.getText();
        // For example, the text "abc" puts the cursor at index 3. Empty or non-Spannable text is
        // left untouched.
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    private void loadExtras() {
        address = getIntent().getStringExtra(ExtraAddress);
        // Missing values become 0. The coordinates are used only when an address was also passed.
        double latitude = getIntent().getDoubleExtra(ExtraLatitude, 0);
        double longitude = getIntent().getDoubleExtra(ExtraLongitude, 0);

        if (!TextUtils.isEmpty(address)) {
            addressIsInit = true;

            location = new LatLng(latitude, longitude);
            tvAddress.setText(address);
            moveCursorToEnd(tvAddress);
            if (location != null) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
                baiduMap.setMapStatus(mapStatusUpdate);
            }

        }else {
            addressIsInit = false;
        }



        solutionCodingComponentSearch = GeoCoder.newInstance();
        solutionCodingComponentSearch.setOnGetGeoCodeResultListener(geoCodeListener);


        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // onTouch fires for each motion event, so a drag issues a lookup per event. Each
                // result overwrites the field, so the last one to arrive wins.
                centerLocation = getMapCenter();
                if (centerLocation != null) {
                    reverseGeocode(centerLocation);
                }

                hideSoftKeyboard(PointAddressActivity.this, tvAddress);

            }
        });

        //定位按钮
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first fix has set myLocation.
                if (myLocation != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myLocation);
                    baiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        });

        startLocation();
    }

    private void initTitleBar() {
        CenterTitleBar centerTitleBar = getTitleBar();
        centerTitleBar.setRightText("确定");
        centerTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmResult();
            }
        });
    }

    /***
     * 逆地址解析
     */
    OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result leaves the previous address and location in place. A success
            // overwrites the field even if the user had edited it.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

                address = result.getAddress();
                tvAddress.setText(address);
                moveCursorToEnd(tvAddress);

                // The geocoder's location, not the touched center, becomes the point returned on
                // confirm.
                location = result.getLocation();
            }
        }
    };

    /***
     * 通过经纬度获取地址
     */
    private void reverseGeocode(LatLng latLng) {
        solutionCodingComponentSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationClientOption = new LocationClientOption();

        // Fixes come as bd09ll so they go on the map without conversion. The 10000 ms span
        // requests a fix about every 10 seconds, and the address option supplies getAddress in the
        // receiver.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(10000);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);

        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }


    /**
     * 获取屏幕中心点的位置
     */
    public LatLng getMapCenter() {
        int[] locations = new int[2];
        mapView.getLocationOnScreen(locations);


        // Example: a map view with size 1080×1600 gives the point (540, 800), relative to the
        // map view.
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2;
        Point point = new Point(x, y);
        LatLng mapCenter = null;
        // The projection can be null before the map is ready. The method then returns null and the
        // touch handler skips the lookup.
        if (baiduMap.getProjection() != null) {
            mapCenter = baiduMap.getProjection().fromScreenLocation(point);
        }

        return mapCenter;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the fixes that onStop halted once the activity is visible again.
        if (locationClient != null && !locationClient.isStarted()) {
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
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder, then the map view; map view errors are caught and printed rather
        // than thrown.
        if (solutionCodingComponentSearch != null) {
            solutionCodingComponentSearch.destroy();
        }
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LocationReceiver implements BDLocationListener {

        /**
         * 接收定位信息
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {

                // An empty city brings up the location permission prompt. See needLocate for how
                // often it repeats.
                if (TextUtils.isEmpty(location.getCity()) && needLocate) {
                    PromptDialog promptDialog = new PromptDialog("请在手机设置中允许示例应用访问你的“定位”权限！");
                    promptDialog.setConfirmText("确认");
                    promptDialog.showInManager(getSupportFragmentManager());
                    if (addressIsInit) {
                        needLocate = false;
                    }
                }

                // Direction is fixed at 100 and accuracy is the fix radius; each fix redraws the
                // my-location point.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                myLocation = point;

                // Runs at most once, because it sets both flags; later fixes only update
                // myLocation. When an address was passed in, addressIsInit is already true and
                // this block is skipped. It also runs on a fix with an empty city when no address
                // was passed.
                if (!addressIsInit && needLocate) {
                    address = location.getAddress().address;
                    tvAddress.setText(address);
                    moveCursorToEnd(tvAddress);

                    PointAddressActivity.this.location = point;
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(PointAddressActivity.this.location);
                    baiduMap.setMapStatus(mapStatusUpdate);

                    addressIsInit = true;
                    needLocate = false;

                }
            }
        }
    }

    private void confirmResult() {
        Intent intent = new Intent();
        // The address always comes from the field's text, so typed edits are returned even when
        // location was not updated to match them.
        intent.putExtra(ExtraAddress, tvAddress.getText().toString());
        // With no location, the result carries only the address extra.
        if (location != null) {

            //地图SDK中的经纬度是百度坐标，需转换后返回
            CoordinateConverter.LatLng2 latLng2 = CoordinateConverter.bd09ToGcj02(location.latitude,location.longitude);
            intent.putExtra(ExtraLatitude, latLng2.getLat());
            intent.putExtra(ExtraLongitude, latLng2.getLng());
        }
        // RESULT_OK is set on every confirm, even when the address text is empty.
        setResult(RESULT_OK, intent);

        finish();
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard(Context context, View v) {
        // Returns early on a null view. Any error from the input method service is printed and
        // ignored.
        if (v == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
