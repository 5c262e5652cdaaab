/*
 * Lets the user pick an address on a map and hands it back to the calling activity. initView reads
 * the passed Address, the mode and the default-location flag from the arguments. It then wires the
 * toolbar search, the address field, the locate button and a map-move listener, and sets up the
 * location client and the city table. Each finished map move stores the map centre in
 * selectedLatLng and starts a reverse geocode, whose result fills cityName, addressName and the
 * text field; a point picked on the search screen sets poiPicked so the next move skips that
 * lookup. In edit mode, isCacheEnabled builds the result Address from these fields, matches the
 * city against areaList for a code, sets it as RESULT_OK and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.Area;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocationFragment extends BaseFragment2 {
    /**
     * Flat city table built by loadCityAreas: each letter group starts with a type-2 header entry,
     * followed by its type-1 city entries. findCurrentCityCode and findCityNameByCode search it.
     */
    private ArrayList<Area> areaList;

    /**
     * Argument and result keys. The same KEY_ADDRESS carries the starting Address in and the
     * picked Address back out through the result intent.
     */
    public static final String KEY_ADDRESS = "EXTRA_ADDRESS";
    public static final String KEY_RUN_WITH_DEFAULT_LOCATION = "EXTRA_DEFAULT_LOCATION";
    public static final String KEY_MODE = "EXTRA_MODE";

    /**
     * KEY_MODE defaults to MODE_VIEW. In that mode the field is disabled, the search button is
     * invisible and isCacheEnabled builds no result.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_VIEW =2;

    private int mode;
    private MapView mapView;
    private EditText addressEdit;
    private ImageView locationButton;
    private BaiduMap baiduMap;
    /**
     * locateOnStart stays true until the first non-null location fix has been applied; that fix
     * centres the map and fills the field. poiPicked is a one-shot flag set by a search result and
     * cleared by the next finished map move. useDefaultLocation makes the first fix use
     * initialAddress's coordinates instead of the device's.
     */
    private boolean locateOnStart, poiPicked, useDefaultLocation, useDefaultLocationPending;
    /**
     * myLatLng is the locate button's target and is refreshed by every fix; selectedLatLng is the
     * map centre, which is sent to the search screen and returned in the result.
     */
    private LatLng myLatLng, selectedLatLng;
    private LocationClient locationClient;
    private Address initialAddress;
    private GeoCoder geoCoder;
    /**
     * The text watcher keeps both addressText and addressName equal to the field text, so any
     * setText call below updates both.
     */
    private String addressText;

    private String cityName, cityCode, addressName;

    /**
     * Matched in onActivityResult to recognise the search screen's answer.
     */
    private final int REQUEST_CODE_POI = 1000;

    @Override
    public void onStart() {
        super.onStart();
        // Turns on the my-location layer and restarts the client that onStop stopped; the
        // isStarted check avoids starting it twice.
        baiduMap.setMyLocationEnabled(true);
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the fragment's resume, pause and destroy forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the periodic fixes while the fragment is not visible; the 5000 ms scan span would
        // otherwise keep them arriving.
        baiduMap.setMyLocationEnabled(false);
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }

        // Releases the geocoder created in initView.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_location, container, false);
    }

    @Override
    protected void initView(View profileView, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here. The Address itself may be absent, in which case
        // the map starts from the device position.
        initialAddress = (Address) getArguments().getSerializable(KEY_ADDRESS);
        // The default is true when an address is passed; without one there is no default location.
        useDefaultLocation = useDefaultLocationPending = initialAddress != null && getArguments().getBoolean(KEY_RUN_WITH_DEFAULT_LOCATION, true);
        mode = getArguments().getInt(KEY_MODE, MODE_VIEW);
        locateOnStart = true;
        if (initialAddress != null) {
            // The passed address is dropped as a default when both its address and its name are
            // blank, or when its coordinates are out of range; for example, latitude 95 fails the
            // check. Either way the field starts empty and the first fix uses the device position.
            if (SpanUtils.isBlank(initialAddress.getAddress()) && SpanUtils.isBlank(initialAddress.getName())) {
                useDefaultLocationPending = useDefaultLocation = false;
            }
            else if (initialAddress.getLatitude() < -90 || initialAddress.getLatitude() > 90 ||
                    initialAddress.getLongitude() < -180 || initialAddress.getLongitude() > 180) {
                useDefaultLocationPending = useDefaultLocation = false;
            }
        }

        toolbarListener.setTitle("选择地址");
        toolbarListener.setLeftIcon(0);
        // Search is offered only in edit mode.
        toolbarListener.setRightVisibility(mode == MODE_EDIT ? View.VISIBLE: View.INVISIBLE);
        toolbarListener.setRightIcon(R.mipmap.pic_search_normal);
        toolbarListener.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedLatLng is set only after the first map move or location fix, so tapping
                // search before either happens does nothing.
                if (selectedLatLng == null) {
                    return;
                }
                // Passes the current centre and field text to AddressSearchFragment, hosted in
                // SquareActivity through the FRG_NAME and FRG_BUNDLE extras. The answer comes back
                // in onActivityResult under REQUEST_CODE_POI.
                Bundle extras = new Bundle();
                extras.putDouble("key_latitude", selectedLatLng.latitude);
                extras.putDouble("key_longtitude", selectedLatLng.longitude);
                extras.putString(AddressSearchFragment.KEY_ADDRESS, addressText);
                Intent intent = new Intent();
                intent.setClass(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", AddressSearchFragment.class.getName());
                intent.putExtra("FRG_BUNDLE", extras);
                startActivityForResult(intent, REQUEST_CODE_POI);
            }
        });

        mapView = findView(profileView, R.id.bmap_view);
        baiduMap = mapView.getMap();
        addressEdit = findView(profileView, R.id.edtAddress);
        // The field is editable only in edit mode.
        addressEdit.setEnabled(mode == MODE_EDIT ? true: false);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for programmatic setText calls from the geocoder, the location fix and
                // the search result.
                addressName = addressText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                addressName = addressText = s.toString();
            }
        });
        // useDefaultLocation is true only when initialAddress is non-null, so this dereference
        // cannot hit null.
        addressText = useDefaultLocation? initialAddress.getName(): "";
        addressEdit.setText(addressText);
        locationButton = findView(profileView, R.id.imvLocation);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myLatLng is null until the first fix, so before then the button does nothing.
                if (myLatLng != null) {
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(myLatLng);
                    baiduMap.animateMapStatus(statusUpdate);
                }
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        // Sets the starting zoom before any fix arrives; later moves change only the centre.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(statusUpdate);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished move records the new centre, whether it came from a drag or from
                // setMapStatus or animateMapStatus.
                selectedLatLng = mapStatus.target;
                // After a search pick, this skips the lookup once, so the picked name and city are
                // not overwritten by a reverse geocode of the same point.
                if (poiPicked) {
                    poiPicked = false;
                    return;
                }
                reverseGeoCode(selectedLatLng);
            }
        });

        initLocationClient();
        initAreaList();
    }

    private void initAreaList() {
        areaList = new ArrayList<Area>();
        loadCityAreas();
    }


    /**
     * In edit mode this override builds and returns the picked address. findCurrentCityCode yields
     * an area_id, or "-1" when nothing matches and "-2" when cityName is blank. findCityNameByCode
     * then maps a real id back to the table's spelling of the name. A sentinel id gives "-1", so
     * cityName is kept and cityCode stays at the sentinel.
     */
    @Override
    public boolean isCacheEnabled() {
        if(mode == MODE_EDIT){
            cityCode = findCurrentCityCode();
            String cityNameByCode = findCityNameByCode(cityCode);
            if(!cityNameByCode.equals("-1")&&!cityNameByCode.equals("-2")){
                cityName = cityNameByCode;
            }
            Address resultAddress = new Address();
            resultAddress.setName(addressName);
            resultAddress.setAddress(addressText);
            resultAddress.setCity(cityName);
            resultAddress.setCityCode(cityCode);
            // With no centre yet, latitude and longitude are left as the new Address holds them.
            if (ObjectUtils.isNotNull(selectedLatLng)) {
                resultAddress.setLatitude(selectedLatLng.latitude);
                resultAddress.setLongitude(selectedLatLng.longitude);
            }
            // When EXTRA_START_FROM is 1 (it defaults to 0) and an IM location callback is
            // registered, the pick is also delivered as a location message.
            if (getArguments().getInt("EXTRA_START_FROM") == 1 && IMManager.getInstance().getLocationCallback() != null) {
                IMManager.getInstance().getLocationCallback().onLocationPicked(com.nordenex.imsdk.entity.HepLocationMessage.obtain(
                        resultAddress.getLatitude(), resultAddress.getLongitude(), addressText, null));
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_ADDRESS, resultAddress);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return super.isCacheEnabled();
    }

    /**
     * High-accuracy fixes in bd09ll coordinates, matching the map, repeat every 5000 ms. The
     * address, location description and POI list are requested because onReceiveLocation reads
     * getAddress().
     */
    private void initLocationClient() {
        locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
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

                // A fix with no city during the first locate is taken as missing location
                // permission and prompts the user. Because locateOnStart is cleared by this first
                // fix, the prompt appears at most once.
                if (TextUtils.isEmpty(bdLocation.getCity()) && locateOnStart) {
                    PromptDialog dlg = new PromptDialog("请在手机设置中允许示例应用访问你的“定位”权限！");
                    dlg.setButtonText("确认");
                    dlg.show(getFragmentManager());
                }

                // The blue dot always shows the device fix, with a fixed direction of 100, even
                // when myLatLng below uses the passed address.
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);
                // Only the first fix uses the passed coordinates; clearing the flag makes every
                // later fix track the device.
                if (useDefaultLocation) {
                    myLatLng = new LatLng(initialAddress.getLatitude(), initialAddress.getLongitude());
                    useDefaultLocation = false;
                }
                else {
                    myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                // Only the first fix moves the map and fills the field. Its address text is then
                // replaced when the reverse geocode started here returns; later fixes update only
                // the dot and myLatLng.
                if (locateOnStart) {
                    selectedLatLng = myLatLng;
                    addressName = bdLocation.getAddress().address;
                    addressEdit.setText(addressName);
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(selectedLatLng);
                    baiduMap.setMapStatus(statusUpdate);
                    locateOnStart = false;
                    reverseGeoCode(selectedLatLng);
                }
            }
        });
    }

    /**
     * The lookup is asynchronous; its result arrives in
     * geoCoderListener.onGetReverseGeoCodeResult.
     */
    private void reverseGeoCode(LatLng location) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // On success, the city and the full address come from the result; setText also updates
            // addressText through the watcher. A failed or null result leaves the fields
            // unchanged.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                switchStatus(10006);
                cityName = reverseGeoCodeResult.getAddressDetail().city;
                addressName = reverseGeoCodeResult.getAddress();
                addressEdit.setText(addressName);
            }
        }
    };

    /**
     * Parses China.getAllCities() and reads the array under each Area.FIRST_AREA key in that
     * order. For example, a key "a" with two cities adds a header named "A" of type 2, then the
     * two cities as type 1. Missing or empty arrays add no header. If the top-level JSON fails to
     * parse, the list stays empty.
     */
    private void loadCityAreas() {
        String allcity = China.getAllCities();
        if (!TextUtils.isEmpty(allcity)) {
            try {
                JSONObject jsonObject = new JSONObject(allcity);
                if (jsonObject != null) {
                    for (int i = 0; i < Area.FIRST_AREA.length; i++) {
                        String key = Area.FIRST_AREA[i];
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if (jsonArray != null) {
                            String jsonText = jsonArray.toString();
                            Gson gson = new Gson();
                            List<Area> cls = gson.fromJson(jsonText, new TypeToken<List<Area>>() {
                            }.getType());
                            if (cls != null && cls.size() > 0) {
                                Area fArea = new Area();
                                fArea.setName(key.toUpperCase());
                                fArea.setType(2);
                                areaList.add(fArea);
                                for (int j = 0; j < cls.size(); j++) {
                                    Area area = cls.get(j);
                                    area.setType(1);
                                    areaList.add(area);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the area_id of the first entry whose name contains cityName or is contained in it.
     * Headers are included in the scan.
     */
    private String findCurrentCityCode() {
        if(!SpanUtils.isBlank(cityName)){
            for (int i = 0; i < areaList.size(); i++) {
                Area item = areaList.get(i);
                if(item.getName().contains(cityName)||cityName.contains(item.getName())){
                    return item.getArea_id();
                }
            }
            return "-1";//未找到城市
        }
        return  "-2";
    }

    /**
     * Returns "-1" for a sentinel id, the matching entry's name for a real id, and "-2" when no
     * entry carries that id.
     */
    private String findCityNameByCode(String id){
        String result = "-2";
        if(!id.equals("-1")&&!id.equals("-2")){
            for (Iterator iterator = areaList.iterator(); iterator.hasNext(); ) {
                Area area = (Area) iterator.next();
                if (id.equals(area.getArea_id())) {
                    return area.getName();//获取对应的城市名
                }
            }
        }else{
            result = "-1";
        }
        return  result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_POI) {
            // The search screen must return both coordinates; a missing extra reads as 0.
            double latitude = data.getDoubleExtra("key_latitude", 0);
            double longitude = data.getDoubleExtra("key_longtitude", 0);
            LatLng location = new LatLng(latitude, longitude);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(location);
            baiduMap.animateMapStatus(statusUpdate);
            // addressText is replaced by the POI name two lines down, so the field and both
            // address fields end up holding the name.
            addressText = data.getStringExtra("key_poi_address");
            cityName = data.getStringExtra("key_poi_city");
            addressName = data.getStringExtra("key_poi_name");
            addressText = addressName;
            addressEdit.setText(addressText);
            poiPicked = true;
            // Set after the animation is started; when the animation finishes, poiPicked keeps
            // this address and city from being reverse geocoded over.
            selectedLatLng = location;
        }
    }
}
