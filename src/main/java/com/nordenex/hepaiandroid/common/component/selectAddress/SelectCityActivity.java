/*
 * Lets the user pick a city and returns it to the caller as an Address extra under extraObject.
 * setupCityList builds an alphabetical list of letter headers and cities from China.getAllCities.
 * It wires the side letter bar to scroll to a letter's header, fills the hot-city grid and
 * prepares a Baidu location client. The client starts in onStart; its listener shows the located
 * city in the header and stores the city and province, and tapping that text looks the pair up
 * through China.getCityByName. A list city, a hot city and the located city each end in
 * finishWithAddress.
 */
package com.nordenex.hepaiandroid.common.component.selectAddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.Area;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseListAdapter;
import unnamed.HotCityAdapter;
import unnamed.PromptDialog;
import unnamed.CityListAdapter;

public class SelectCityActivity extends MyListActivity {
    //outgoing parameters
    public static final String extraObject = "extra_object";
    /**
     * Passed to setResult as the result code as well, so the chosen address comes back with
     * resultCode 123 rather than RESULT_OK.
     */
    public static final int selectCityRequestCode = 123;
    //view
    private SideBar sideBar;
    private LinearLayout sideBarLayout;
    private LinearLayoutManager layoutManager;
    private TextView locationCityView;
    private RecyclerView cityRecyclerView;
    private RecyclerView hotCityRecyclerView;
    private ProgressBar locationProgressBar;
    private HotCityAdapter hotCityAdapter;
    //data
    private List<String> letters;
    /**
     * Flat list in which each type 2 letter header is followed by its type 1 cities; added to the
     * adapter's items once in setupCityList.
     */
    private ArrayList<Area> areas;
    private ArrayList<PlaceBase> hotCities;
    private LocationClient locationClient;
    /**
     * Located city name with its last character cut off; null until the listener has received a
     * non-empty city.
     */
    private String locatedCity;
    /**
     * Located province, shortened the same way; it stays null if the fix has no province.
     */
    private String province;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        setTitle("选择城市");
        getTitleBar();
        // Needs sideBar and hotCityRecyclerView already assigned by createContentView and
        // createHeaderView, because it uses both straight away.
        setupCityList();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts empty; setupCityList adds every area to its items afterwards.
        return new CityListAdapter(this, null);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_select_city, null);
        cityRecyclerView = (RecyclerView) view.findViewById(R.id.pullableRecycleView);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBarLayout = (LinearLayout) view.findViewById(R.id.sidrbar_ll);
        setRecyclerView(cityRecyclerView);
        return view;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.activity_select_city_header, null);
        hotCityRecyclerView = (RecyclerView) headerView.findViewById(R.id.rlHotCity);
        locationCityView = (TextView) headerView.findViewById(R.id.tvLocationCity);
        locationProgressBar = (ProgressBar) headerView.findViewById(R.id.pbLoading);
        locationCityView.setOnClickListener(this);
        return headerView;
    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvLocationCity:
                Address currentCity = new Address();
                // province and locatedCity are null until a location arrives; if the lookup finds
                // nothing, an empty Address is still returned and the screen closes.
                PlaceBase placeBase = China.getCityByName(province, locatedCity);
                if (placeBase != null) {
                    currentCity.setCityCode(placeBase.getArea_id());
                    currentCity.setCity(placeBase.getName());
                }
                finishWithAddress(currentCity);
                break;
        }
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Area area = (Area) getAdapter().getItems().get(position);
        // Only type 1 entries (cities) close the screen; taps on the type 2 letter headers built
        // in loadCities do nothing.
        if (area.getType() == 1) {
            Address address = new Address();
            address.setCity(area.getName());
            address.setCityCode(area.getArea_id());
            finishWithAddress(address);
        }
    }

    private void setupCityList() {
        letters = new ArrayList<>();
        areas = new ArrayList<>();
        loadCities();

        sideBar.setLetters(letters, false);
        getAdapter().getItems().addAll(areas);
        getAdapter().notifyDataSetChanged();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // indexOfCity gives the letter's item position, or -1 if it is not found; with a
                // header the row index is one higher, e.g. item 5 scrolls to row 6.
                int position = ((CityListAdapter) getAdapter()).indexOfCity(s);
                if (position != -1) {
                    // the header view takes the first position
                    if(getAdapter().hasHeader()) {
                        layoutManager.scrollToPositionWithOffset(position+1, 0);
                    } else {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });

        setupHotCities();
        setupLocation();
    }

    private void setupHotCities() {
        hotCities = new ArrayList<>();
        // Runs before the hot cities are added, so when the intent flag is set the nationwide
        // entry sits at grid position 0.
        addFullChinaOption();
        hotCities.addAll(China.getHotCity(this));
        hotCityAdapter = new HotCityAdapter(this, hotCities);
        // Four columns per row.
        RecyclerView.LayoutManager layoutManager = new MyGridLayoutManager(this, 4, hotCityRecyclerView, hotCityAdapter);
        hotCityRecyclerView.setLayoutManager(layoutManager);
        hotCityRecyclerView.setAdapter(hotCityAdapter);
        hotCityAdapter.setOnCityClickListener(new HotCityAdapter.HotCityClickListener() {
            @Override
            public void onCityClick(View v, int position) {
                Address address = new Address();
                // position indexes hotCities directly, including the optional nationwide entry at
                // 0.
                address.setCity(hotCities.get(position).getName());
                address.setCityCode(hotCities.get(position).getArea_id());
                finishWithAddress(address);
            }
        });
    }

    private void addFullChinaOption() {
        boolean shouldAdd = getIntent().getBooleanExtra("SELECT_CITY_FULLCHINA_TAG", false);
        if (shouldAdd) {
            PlaceBase placeBase = new PlaceBase();
            placeBase.setArea_id("100000");
            placeBase.setName("全国");
            hotCities.add(placeBase);

        }
    }


    private void finishWithAddress(Address address) {
        Intent data = new Intent();
        data.putExtra(extraObject, address);
        setResult(selectCityRequestCode, data);
        finish();
    }

    private void setupLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        // The listener stops the client after its first callback, so each start yields at most one
        // fix.
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationListener());
    }

    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                String city = bdLocation.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // Drops the final character, e.g. "北京市" becomes "北京"; a one-character name
                    // becomes empty.
                    locatedCity = city.substring(0, city.length() - 1);
                    locationCityView.setText(locatedCity);
                } else {
                    // An empty city is taken as missing location permission, and the prompt asks
                    // the user to allow it in the phone settings.
                    PromptDialog dialog = new PromptDialog("请在手机设置中允许合拍访问你的“定位”权限！");
                    dialog.setConfirmText("确认");
                    dialog.show(getSupportFragmentManager());
                }
                String province = bdLocation.getProvince();
                if (!TextUtils.isEmpty(province)) {
                    SelectCityActivity.this.province = province.substring(0, province.length() - 1);
                }
            }
            // Runs whether or not a location arrived, so the spinner hides after the first
            // callback in every case.
            locationClient.stop();
            locationProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarted each time the screen returns to the foreground; the old name is cleared and
        // the spinner shows until the listener fires.
        locationClient.start();
        locationCityView.setText("");
        locationProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops locating while the screen is not visible.
        locationClient.stop();
    }


    private void loadCities() {
        String all_province_city_string = China.getAllCities();
        if (!TextUtils.isEmpty(all_province_city_string)) {
            try {
                JSONObject jsonObject = new JSONObject(all_province_city_string);
                if (jsonObject != null) {
                    // Keys are taken in Area.FIRST_AREA order, which sets the section order and
                    // the sidebar letters; missing or empty keys add nothing. For key "a" holding
                    // two cities, letters gains "A" and areas gains a header "A" followed by the
                    // two cities.
                    for (int i = 0; i < Area.FIRST_AREA.length; i++) {
                        String key = Area.FIRST_AREA[i];
                        JSONArray values = jsonObject.optJSONArray(key);
                        if (values != null) {
                            // Gson maps each JSON array to Area objects; each city is then marked
                            // type 1.
                            List<Area> list = new Gson().fromJson(values.toString(), new TypeToken<List<Area>>(){}.getType());
                            if (list != null && list.size() > 0) {
                                letters.add(key.toUpperCase());
                                Area header = new Area();
                                header.setName(key.toUpperCase());
                                header.setType(2);
                                areas.add(header);
                                for (int j = 0; j < list.size(); j++) {
                                    Area value = list.get(j);
                                    value.setType(1);
                                    areas.add(value);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON the lists keep the sections added before the error.
                e.printStackTrace();
            }

        }
    }



}
