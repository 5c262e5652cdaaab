/*
 * Shows one place on a Baidu map and lets the user start directions to it. onCreate reads the
 * latitude, longitude and address extras and zooms to level 16. It converts the point with
 * gcj02ToBd09 unless ExtraBaiduLatLng is true, then centers the map, drops a marker, labels it
 * with the address and adds a right-hand title-bar action. That action builds a list of installed
 * map apps plus a web option. It sends the chosen entry to one of three navigate methods, which
 * reuse the stored latitude, longitude and address fields.
 */
package com.nordenex.hepaiandroid.common.component.selectAddress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AppInstallChecker;
import unnamed.CoordinateConverter;
import unnamed.ListDialog;
import unnamed.ObjectUtils;

/**
 * Callers pass ExtraLatitude and ExtraLongitude as doubles and ExtraAddress as a string. They set
 * ExtraBaiduLatLng to true only when the point is already in Baidu coordinates.
 */
public class DetailMapActivity extends MyBaseActivity {


    public static final String ExtraLatitude = "extra_latitude";
    public static final String ExtraLongitude = "extra_longitude";
    public static final String ExtraAddress = "extra_address";

    public static final String ExtraBaiduLatLng = "extra_baiduLatLng";

    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * Handle of the single marker on the map, kept so addMarker can remove it before adding a new
     * one.
     */
    private Overlay markerOverlay;

    /**
     * Coordinates exactly as received from the intent, never converted in place; each navigate
     * method converts its own copy where needed.
     */
    private double latitude;
    private double longitude;

    /**
     * Rebuilt each time the dialog opens. The click handler reads it by the clicked position, so
     * it must be the same list that was handed to the dialog.
     */
    private List<String> mapApps;

    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        setTitle("地点详情");

        // initMapView must run first because initMapData reads mapView to get the BaiduMap.
        initMapView();
        initMapData();
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.activity_detail_map,null);
        return vg;
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.bmapView);
    }


    private void initMapData() {

        // -1 is the default when an extra is missing. The check below then skips centering, the
        // marker, the label and the navigation action, leaving only the zoomed map.
        latitude = getIntent().getDoubleExtra(ExtraLatitude, -1f);
        longitude = getIntent().getDoubleExtra(ExtraLongitude, -1f);
        address = getIntent().getStringExtra(ExtraAddress);

        baiduMap = mapView.getMap();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(mapStatusUpdate);

        if (latitude != -1 && longitude != -1) {

            LatLng latLng =   new LatLng(latitude,longitude);

            // An absent or false flag means the point is converted, so a caller that already has
            // Baidu coordinates must set it to true.
            boolean isBaiduLatLng = getIntent().getBooleanExtra(ExtraBaiduLatLng,false);
            if (!isBaiduLatLng){
                //外部地址经纬度转百度地址
                CoordinateConverter.LatLng2 bdLatlng = CoordinateConverter.gcj02ToBd09(latitude,longitude);
                latLng =  new LatLng(bdLatlng.getLat(),bdLatlng.getLng());
            }


            MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.setMapStatus(mapStatusUpdate1);

            addMarker(latLng);

            // The text overlay shows the address field, so it is added only when an address was
            // passed.
            if (!TextUtils.isEmpty(address))
                addAddressOverlay(latLng);

            // The navigation action is added only here, so it appears only when both coordinates
            // arrived.
            initTitleBar();

        }
    }


    private void initTitleBar() {

        CenterTitleBar centerTitleBar = getTitleBar();
        centerTitleBar.setRightText("导航");
        centerTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationDialog();
            }
        });
    }


    /***
     * 在地图上添加地址信息
     */
    public void addAddressOverlay(LatLng latLng) {

        OverlayOptions textOverlay = new TextOptions()
                .fontSize(34)
                .text(address)
                .rotate(0f)
                .position(latLng);


        baiduMap.addOverlay(textOverlay);
    }

    /***
     * 在地图上添加标记
     */
    public void addMarker(final LatLng latLng) {

        if (markerOverlay != null) {
            markerOverlay.remove();
        }

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pic_gcoding);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(9)
                .draggable(false);

        markerOverlay = baiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume and pause calls so its rendering follows the
        // activity lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors are caught and printed rather than thrown out of onDestroy.
        if (ObjectUtils.isNotNull(mapView)) {
            try {
                mapView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void showNavigationDialog() {
        // Rebuilt on every opening so the list matches the apps installed at that moment. For
        // example, with only the Baidu app installed the list is the map_baidu label followed by
        // the map_web label.
        buildMapAppList();
        final ListDialog listDialog = new ListDialog();
        listDialog.setItems(mapApps);
        listDialog.setGravity(Gravity.CENTER);
        listDialog.showInManager(getSupportFragmentManager());


        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatch compares the clicked label with the string resources, not the position,
                // because which entries exist depends on the installed apps.
                final String curMap = mapApps.get(position);
                if (TextUtils.equals(curMap, getString(R.string.map_baidu))) {

                    navigateToBaiduMap();

                } else if (TextUtils.equals(curMap, getString(R.string.map_gaode))) {

                    navigateToGaodeMap();

                } else if (TextUtils.equals(curMap, getString(R.string.map_web))) {

                    navigateToWeb();
                }
                // The dialog closes after any click, including one whose label matches none of the
                // three resources.
                listDialog.dismiss();
            }
        });
    }

    private void buildMapAppList() {
        mapApps = new ArrayList<>();
        if (AppInstallChecker.isInstalled(this, "com.baidu.BaiduMap")) {
            mapApps.add(getString(R.string.map_baidu));
        }
        if (AppInstallChecker.isInstalled(this, "com.autonavi.minimap")) {
            mapApps.add(getString(R.string.map_gaode));
        }

        // The web entry is added in every case and always last, so the list is never empty.
        mapApps.add(getString(R.string.map_web));
    }

    public void navigateToBaiduMap() {

        try {
            Intent intent = null;
            // These locals shadow the fields. They hold the origin from AppConfigUtil, while
            // this.latitude and this.longitude hold the destination.
            double latitude = AppConfigUtil.getLatitude();
            double longitude = AppConfigUtil.getLongitude();

            CoordinateConverter.LatLng2 bdLatLng2 = new CoordinateConverter.LatLng2(this.latitude, this.longitude);
            boolean isBdLatLng = getIntent().getBooleanExtra(ExtraBaiduLatLng,false);
            // Same conversion rule as initMapData, so the destination matches the
            // coord_type=bd09ll parameter in the URI.
            if (!isBdLatLng) {
               bdLatLng2 = CoordinateConverter.gcj02ToBd09(this.latitude, this.longitude);
            }

            // Intent.getIntent parses an intent: URI whose part after #Intent names the bdapp
            // scheme and the target package. The address is URI-encoded because it may contain &
            // or |. On a URISyntaxException the error is printed and nothing opens.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + latitude + "," + longitude + "|name:&" +
                    "destination=latlng:" + bdLatLng2.getLat() + "," + bdLatLng2.getLng() + "|" + Uri.encode(address) + "&mode=driving&" +
                    "region=" + AppConfigUtil.getCityName() + "&" +
                    "coord_type=bd09ll&" +
                    "referer=Autohome|GasStation" +
                    "#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;end");

            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void navigateToGaodeMap() {
        try {
            Intent intent = null;
            // Unlike the other two routes, this one passes the intent coordinates without
            // conversion and opens a map view at the point, with the encoded address as its name.
            intent = Intent.getIntent("androidamap://viewMap?sourceApplication=示例应用&" +
                    "poiname=" + Uri.encode(address) + "&lat=" + this.latitude + "&lon=" + this.longitude + "&dev=0");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void navigateToWeb() {
        CoordinateConverter.LatLng2 bdLatLng2 = new CoordinateConverter.LatLng2(this.latitude, this.longitude);
        boolean isBdLatLng = getIntent().getBooleanExtra(ExtraBaiduLatLng,false);
        if (!isBdLatLng) {
            bdLatLng2 = CoordinateConverter.gcj02ToBd09(this.latitude, this.longitude);
        }
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        // Opens the direction page in whatever handles ACTION_VIEW for http. It uses the same
        // origin source, converted destination and bd09ll coordinate type as the Baidu app route,
        // with output=html.
        Uri url = Uri.parse("http://api.map.baidu.com/direction?" +
                "origin=latlng:" + AppConfigUtil.getLatitude() + "," + AppConfigUtil.getLongitude() + "|name:我家&" +
                "destination=latlng:" + bdLatLng2.getLat() + "," + bdLatLng2.getLng() + "|" + Uri.encode(address) + "&" +
                "mode=driving&" +
                "region=" + AppConfigUtil.getCityName() +"&"+
                "coord_type=bd09ll&" +
                "output=html");
        intent.setData(url);
        startActivity(intent);
    }



}
