/*
 * Lets the user pick a place on a Baidu map and returns it as an Address result. Startup reads a
 * keyword and optional coordinates from the intent, then either centres on those coordinates or
 * starts device location. Each map tap, the first location fix and each list pick go through
 * updateLocation, which moves the single pin and reverse-geocodes the point so the embedded
 * PoiSearchFragment shows it as its head row. Map touches reverse-geocode the map centre to learn
 * touchCity, which steers keyword searches to that city when it differs from city. Choosing a row
 * in the fragment builds an Address, notifies any listener, sets the result and finishes.
 */
package com.nordenex.hepaiandroid.common.component.selectAddress;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProvinceCityPickerDialog;
import unnamed.BasePoiOverlay;
import unnamed.PoiSearchFragment;
import unnamed.AppConfigUtil;
import unnamed.ToastUtils2;

/**
 * Implements the fragment's row-click callback, so a picked POI ends the activity, and its own
 * click handler for the city label.
 */
public class SelectAddressActivity extends MyBaseActivity implements View.OnClickListener, PoiSearchFragment.PoiClickListener {

    /**
     * Result code passed to setResult when a POI is chosen; the Address travels under
     * EXTRA_OBJECT.
     */
    public static final int RESULT_CODE_SELECT = 100010;
    /**
     * Read in initView; a value of 0 for either coordinate makes initData fall back to device
     * location instead of centring on the given point.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    /**
     * Optional keyword handed to the POI fragment; when it is absent or empty, the food keyword is
     * used.
     */
    public static final String EXTRA_KEY = "extra_key";
    public static final String EXTRA_OBJECT = "extra_object";
    /**
     * Radius in metres for the nearby keyword search, used when no other city has been touched.
     */
    private static final int SEARCH_RADIUS = 5000;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private PoiSearchFragment poiFragment;
    private TextView cityText;
    private ImageView arrowView;
    private FrameLayout poiContainer;
    private EditText searchInput;
    private ProvinceCityPickerDialog cityPicker;
    /**
     * The selection pin; showMarker removes the previous one before adding a new one.
     */
    private Overlay marker;

    private PoiSearch pagedSearch;//分页搜索。
    private PoiSearch addressSearch;//地点搜索。
    /**
     * Serves the city-picker search that recentres the map and the overlay's detail lookup; all
     * three PoiSearch instances are destroyed in onDestroy.
     */
    private PoiSearch poiSearch;

    private GeoCoder reverseCoder; //逆地理编码
    /**
     * Separate coder for touch and location-fix lookups, so its results only set city and
     * touchCity and never replace the fragment's head row.
     */
    private GeoCoder touchGeoCoder;

    /**
     * Cleared after the first fix, so only that fix moves the pin and camera; later fixes only
     * update the location dot and city.
     */
    private boolean firstLocate = true;

    private String selectedName;
    private String currentAddress;
    private String city;
    /**
     * Set from the intent coordinates or from each fix; compared exactly with reverse-geocode
     * results to tell which request a result answers.
     */
    private LatLng myLocation;
    /**
     * Map centre at the last touch; a touch-geocoder result at exactly this point updates
     * touchCity.
     */
    private LatLng touchLocation;
    private String touchCity;

    private OnAddressSelectedListener listener;

    /**
     * Text of the last search action, reused by every follow-up page request.
     */
    private String searchText;

    private String keyword;
    private double latitude;
    private double longitude;

    /**
     * Index of the page last requested by the paged search; reset to 0 on each new search and
     * never advanced past 2.
     */
    private int pageIndex;
    /**
     * Size of poiList before the latest page was appended, passed to the overlay as its start
     * index.
     */
    private int previousPoiCount;
    /**
     * Accumulates results from all pages of the current search and is cleared when a new search
     * starts.
     */
    public List<PoiInfo> poiList;
    private List<PoiInfo> cachedPois;
    private boolean cityChanged;
    private LatLng selectedLocation;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_general_address, null);
        // initView must run before initData, because initData writes into the label and map that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View contentView) {
        // Intent extras are read first; latitude and longitude default to 0 when absent.
        keyword = getIntent().getStringExtra(EXTRA_KEY);
        if (keyword == null || TextUtils.isEmpty(keyword)) {
            keyword = "美食";
        }
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        setStatus(CompStatus.CONTENT);
        mapView = (MapView) contentView.findViewById(R.id.bmapView);
        cityText = (TextView) contentView.findViewById(R.id.tvCity);
        arrowView = (ImageView) contentView.findViewById(R.id.ivArrow);
        searchInput = (EditText) contentView.findViewById(R.id.etAddressName);
        poiContainer = (FrameLayout) contentView.findViewById(R.id.flPoiFragment);
        baiduMap = mapView.getMap();
        // Starts at zoom level 15; a city pick later zooms out to 11.
        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(zoomUpdate);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap becomes the new selection, so the pin moves and the head row is refreshed
                // through reverse geocoding.
                selectedLocation = latLng;
                updateLocation(selectedLocation);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        cityText.setOnClickListener(this);
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                touchLocation = getMapCenter();
                if (touchLocation != null) {
                    reverseGeocodeTouch(touchLocation);
                }
            }
        });

        // The fragment is attached last because it is built with baiduMap, which must already be
        // set.
        initPoiFragment();

    }

    /**
     * Returns null when the map has no projection; the touch listener then skips the lookup.
     */
    public LatLng getMapCenter() {
        int[] location = new int[2];
        mapView.getLocationOnScreen(location);
        // Computes the point, in map view coordinates, that is passed to the projection as the map center.
        int x = mapView.getWidth() / 2;
        // For a 1080 by 1600 view the centre point is (540, 800), which the projection turns into
        // a LatLng.
        int y = mapView.getHeight() / 2;
        Point mCenter = new Point(x, y);// 获取地图中心点坐标
        if (baiduMap.getProjection() != null) {
            LatLng pt = baiduMap.getProjection().fromScreenLocation(mCenter);
            return pt;
        } else {
            return null;
        }
    }

    /**
     * Creates the lists, seeds city from the app config, and builds the five search and geocode
     * clients, each with its own listener, before any request is sent.
     */
    private void initData() {
        cachedPois = new ArrayList<>();
        poiList = new ArrayList<>();
        // city may be empty here; a later touch-geocoder result at myLocation then fills it and
        // the label.
        city = AppConfigUtil.getCityName();
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
        }
        addressSearch = PoiSearch.newInstance();
        addressSearch.setOnGetPoiSearchResultListener(searchPoiListener);

        pagedSearch = PoiSearch.newInstance();
        pagedSearch.setOnGetPoiSearchResultListener(pagedPoiListener);

        reverseCoder = GeoCoder.newInstance();
        reverseCoder.setOnGetGeoCodeResultListener(reverseAddressListener);

        touchGeoCoder = GeoCoder.newInstance();
        touchGeoCoder.setOnGetGeoCodeResultListener(touchGeoListener);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(nearbyPoiListener);
        setupSearchInput();

        // Either coordinate being exactly 0 counts as absent; for example, extras (31.2, 0) start
        // device location rather than centring on that point.
        if (latitude == 0 || longitude == 0) {
            initLocation();
        } else {
            myLocation = new LatLng(latitude, longitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(myLocation);
            baiduMap.setMapStatus(update);
            // This path does not run the touch geocoder, so city stays as read from the app config
            // until a map touch.
            updateLocation(myLocation);
        }

    }

    /**
     * The keyboard search action starts two requests: a 10-item search through addressSearch and
     * the paged 50-item search whose results are drawn on the map.
     */
    public void setupSearchInput() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = searchInput.getText().toString();
                    // Blank text shows a toast and starts no search.
                    if (searchText == null || TextUtils.isEmpty(searchText)) {
                        ToastUtils2.showMessage("搜索内容不能为空");
                        return false;
                    }
                    // Clears earlier results, overlays and the pin, and restarts paging at 0
                    // before the new requests go out.
                    poiList.clear();
                    baiduMap.clear();
                    pageIndex = 0;
                    // Searches the touched city when touchCity is known and differs from city, or
                    // city is empty; otherwise it searches within SEARCH_RADIUS of myLocation. For
                    // example, city A with the map panned into city B gives a search in B.
                    if (!TextUtils.isEmpty(touchCity) && (TextUtils.isEmpty(city) || !city.equals(touchCity))) {
                        if (TextUtils.isEmpty(touchCity)) {
                            touchCity = city;
                        }
                        addressSearch.searchInCity(new PoiCitySearchOption()
                                .city(touchCity)
                                .keyword(searchText)
                                .pageCapacity(10)
                                .pageNum(1));
                    } else {
                        addressSearch.searchNearby(new PoiNearbySearchOption()
                                .location(myLocation)
                                .radius(SEARCH_RADIUS)
                                .keyword(searchText)
                                .pageCapacity(10)
                                .pageNum(1));
                    }
                    searchPoiPage(searchText, pageIndex);
                    // The refreshing state lasts until pagedPoiListener sets CONTENT.
                    setStatus(CompStatus.EMPTY_REFRESHING);
                }
                return false;
            }
        });
    }

    /**
     * Chooses the city by the same rule as the search action (the touched city when known and
     * different, else city) and asks for one page of up to 50 results.
     */
    private void searchPoiPage(String key, int page) {
        String searchCity = null;
        if (!TextUtils.isEmpty(touchCity) && (TextUtils.isEmpty(city) || !city.equals(touchCity))) {
            if (TextUtils.isEmpty(touchCity)) {
                touchCity = city;
            }
            searchCity = touchCity;
        } else {
            searchCity = city;
        }
        pagedSearch.searchInCity(new PoiCitySearchOption().city(searchCity).keyword(key).pageCapacity(50).pageNum(page));
    }

    @Override
    public void onPoiClick(PoiInfo info) {
        if (info != null) {
            selectedLocation = info.location;
            updateLocation(selectedLocation);
            //show select location
            Address address = new Address();
            address.setCity(info.city);
            address.setAddress(info.address);
            address.setLatitude(info.location.latitude);
            address.setLongitude(info.location.longitude);
            address.setName(info.name);
            // A registered listener hears the choice before the activity sets its result and
            // finishes.
            if (listener != null) {
                listener.onAddressSelected(address);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_OBJECT, address);
            setResult(RESULT_CODE_SELECT, intent);
            finish();
        }
    }

    /**
     * Shared by taps, fragment picks, given coordinates and the first fix; the head row arrives
     * later in reverseAddressListener.
     */
    public void updateLocation(LatLng location) {
        showMarker(location);
        reverseGeocodeCenter(location);
    }

    /**
     * Hands the map to the fragment and registers this activity for row clicks;
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void initPoiFragment() {
        poiFragment = new PoiSearchFragment(baiduMap);
        poiFragment.setPoiClickListener(this);
        poiFragment.setKeyword(keyword);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flPoiFragment, poiFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Configures the client but does not start it: onStart starts it and onStop stops it. The
     * client exists only when no coordinates were given.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption ops = new LocationClientOption();
        ops.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        ops.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        ops.setScanSpan(5 * 1000);// 设置发起定位请求的间隔时间为5000ms
        ops.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        ops.setOpenGps(true);// 打开gps
        ops.setIsNeedLocationDescribe(true);// 返回的定位结果包含位置描述
        ops.setIsNeedLocationPoiList(true);// 返回的定位结果包含周边POI列表
        locationClient.setLocOption(ops);
        // While the client is started, each fix, requested every 5 seconds, goes to
        // LocationReceiver.
        locationClient.registerLocationListener(new LocationReceiver());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // locationClient is null when coordinates were given, so in that case only the location
        // layer is enabled.
        baiduMap.setMyLocationEnabled(true);
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        clearTitleBar();
        setTitle("选择地点");
        // Map view lifecycle calls follow the activity's own.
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
        // Releases the map and all five search and geocode clients, which initData always creates.
        mapView.onDestroy();
        poiSearch.destroy();
        reverseCoder.destroy();
        touchGeoCoder.destroy();
        addressSearch.destroy();
        pagedSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The city label is the only view that uses this handler.
            case R.id.tvCity:
                showCityPicker();
                break;
        }
    }

    /**
     * Flips the arrow up while the picker is open and back down on confirm.
     */
    private void showCityPicker() {
        arrowView.setBackgroundResource(R.drawable.pic_arrow_up);
        cityPicker = new ProvinceCityPickerDialog();
        cityPicker.setShowHotCity(false);
        cityPicker.show(getSupportFragmentManager());
        cityPicker.setOnAddressConfirmListener(new ProvinceCityPickerDialog.AddressConfirmListener() {
            @Override
            public void onAddressConfirmed(Address address) {
                // A confirmed city replaces city and the label, then the map recentres on that
                // city's first keyword match.
                city = address.getCity();
                cityText.setText(city);
                arrowView.setBackgroundResource(R.drawable.pic_arrow_down);
                cityChanged = true;
                searchCityPois();

            }
        });
    }

    /**
     * Searches the chosen city for the fragment keyword; nearbyPoiListener centres on the first
     * hit.
     */
    private void searchCityPois() {
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(10).pageNum(1));
    }

    /**
     * Draws the selection pin at zIndex 9; removing the previous overlay first keeps one pin from
     * this method at a time.
     */
    public void showMarker(LatLng location) {
        if (marker != null) {
            marker.remove();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.pic_gcoding);

        MarkerOptions option = new MarkerOptions()
                .position(location)
                .icon(bitmap)
                .zIndex(9).draggable(false);

        marker = baiduMap.addOverlay(option);
    }

    /**
     * The result goes to reverseAddressListener, which refreshes the fragment's head row.
     */
    public void reverseGeocodeCenter(LatLng location) {
        reverseCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    /**
     * The result goes to touchGeoListener, which only updates city or touchCity.
     */
    public void reverseGeocodeTouch(LatLng location) {
        touchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    /**
     * Receives fixes from locationClient and feeds the location dot, myLocation and the city
     * lookup.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();

                baiduMap.setMyLocationData(locationData);
                //获取当前的位置
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Every fix reverse-geocodes myLocation so city can be refreshed from the matching
                // result.
                reverseGeocodeTouch(myLocation);
                //显示当前位置的marker,并获取逆地理编码
                if (firstLocate) {
                    // Only the first fix selects the location and centres the camera, so later
                    // fixes do not undo a user's pan or pick.
                    updateLocation(myLocation);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLocation);
                    baiduMap.setMapStatus(msu);
                    firstLocate = false;

                }

            }
        }
    }


    /**
     * Uses exact double equality and is false if either point is null; a match needs the result
     * location to equal the requested one exactly.
     */
    public boolean isSameLocation(LatLng selectedLocation, LatLng location) {
        return selectedLocation != null && location != null && selectedLocation.latitude == location.latitude && selectedLocation.longitude == location.longitude;

    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the city-picker search by centring on the first result and zooming out to 11.
     */
    OnGetPoiSearchResultListener nearbyPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Not-found results are ignored; other errors fall through to the list check.
            if (poiSearch == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                return;
            }
            List<PoiInfo> poiList = poiResult.getAllPoi();
            if (poiList != null && poiList.size() > 0) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poiList.get(0).location);
                baiduMap.setMapStatus(update);
                // Two separate status updates: first the centre, then the zoom.
                update = MapStatusUpdateFactory.zoomTo(11f);
                baiduMap.setMapStatus(update);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Receives the 10-item search from the search action; it returns on not-found and takes no
     * further action on results.
     */
    OnGetPoiSearchResultListener searchPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiSearch == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                return;
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Receives the lookups started by updateLocation.
     */
    OnGetGeoCoderResultListener reverseAddressListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A failed lookup leaves the head row unchanged.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            } else {
                //获取逆地理编码结果
                currentAddress = reverseGeoCodeResult.getAddress();
                // Wraps the address in a PoiInfo titled as the current selection so the fragment
                // lists it as its head row, then passes the point to the fragment.
                PoiInfo currentPoi = new PoiInfo();
                currentPoi.location = reverseGeoCodeResult.getLocation();
                currentPoi.name = "当前选择位置";
                currentPoi.address = currentAddress;
                poiFragment.setHeadPoi(currentPoi);
                poiFragment.setLocation(reverseGeoCodeResult.getLocation());
            }
        }
    };
    OnGetGeoCoderResultListener touchGeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            } else {
                //获取反地理编码
                if (isSameLocation(myLocation, reverseGeoCodeResult.getLocation())) {
                    city = reverseGeoCodeResult.getAddressDetail().city;
                    if (TextUtils.isEmpty(cityText.getText())) {
                        cityText.setText(city);

                    }
                }
                // A result at touchLocation sets touchCity, which steers later keyword searches.
                if (isSameLocation(touchLocation, reverseGeoCodeResult.getLocation())) {
                    touchCity = reverseGeoCodeResult.getAddressDetail().city;
                }
            }

        }
    };


    OnGetPoiSearchResultListener pagedPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A not-found result switches the view back to CONTENT.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                setStatus(CompStatus.CONTENT);
            }
            // Paging stops once pageIndex reaches 2 or this is the result's last page. At that
            // point the list view leaves the refreshing state that the search action put it in.
            if (pageIndex >= 2 || pageIndex + 1 >= poiResult.getTotalPageNum()) {
                setStatus(CompStatus.CONTENT);
            }
            // Records the size before appending; for example, after page 0 adds 50 POIs, page 1's
            // overlay gets start index 50.
            previousPoiCount = poiList.size();
            if (poiResult.getAllPoi() != null) {
                poiList.addAll(poiResult.getAllPoi());
                PoiMarkerOverlay overlay = new PoiMarkerOverlay(baiduMap);
                overlay.setPoiList(poiList);
                overlay.setStartIndex(previousPoiCount);
                // Each page replaces the map's marker click listener with its newest overlay.
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.addToMap();
                //获取下一页
                if (pageIndex < 2 && pageIndex + 1 < poiResult.getTotalPageNum()) {
                    // Increments pageIndex, then asks for that next page. Each result callback
                    // therefore drives the next request until the
                    // paging bound above is hit.
                    searchPoiPage(searchText, ++pageIndex);
                }
            }
            // Checked after each page, so an empty first page shows the toast.
            if (poiList.size() == 0) {
                ToastUtils2.showMessage("没有找到检索结果");
            }


        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Lets code holding this activity receive the chosen Address directly, in addition to the
     * activity result.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }

    /**
     * Overlay for paged-search markers; tapping a marker selects it in place without finishing.
     */
    class PoiMarkerOverlay extends BasePoiOverlay {

        public PoiMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            final PoiInfo poiInfo = getPoiList().get(i);
            // Moves the pin and inserts the tapped POI as a head row in the fragment list, without
            // reverse geocoding.
            showMarker(poiInfo.location);
            PoiInfo currentPoi = new PoiInfo();
            currentPoi.location = poiInfo.location;
            currentPoi.name = "当前选择位置";
            currentPoi.address = poiInfo.address;
            poiFragment.getPoiList().add(0,currentPoi);
            // Notifies the adapter of the row inserted at index 0.
            poiFragment.getAdapter().notifyItemInserted(0);
            // Detail lookup through poiSearch; its detail callback takes no action on the result.
            poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
            // Returning true marks the tap as handled.
            return true;
        }
    }
}
