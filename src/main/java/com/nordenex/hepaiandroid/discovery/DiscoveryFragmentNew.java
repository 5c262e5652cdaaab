/*
 * Shows a discovery screen whose tiles open other screens and log analytics events, under a title
 * bar with the chosen city on the left and the weather on the right. onCreateView builds the title
 * bar, registers a location receiver and starts ConfigService with the action that receiver
 * filters on. Each onResume syncs the city from UserPrefs and then either loads home info for that
 * city (up to three nearby avatars, the weather and the feed-update badge) or, if no city is
 * known, shows a location-permission dialog once. A location broadcast stores the located city
 * when none is saved, or opens a change-city screen when it differs. A city-picker result updates
 * the fields, the prefs and the title, then reloads.
 */
package com.nordenex.hepaiandroid.discovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.ChangeCityActivity;
import com.nordenex.hepaiandroid.application.beans.FindPeople;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiRequest;
import unnamed.StatusFragment;
import unnamed.BeanResponse;
import unnamed.HttpClient;
import unnamed.ResponseCallback2;
import unnamed.ImageUrlLoader;
import unnamed.InterestMainFragment;
import unnamed.UnreadMessageManager;
import unnamed.MessageDialog;
import unnamed.RequestParams;
import unnamed.UserPrefs;
import unnamed.WeatherIcons;

@SuppressLint("ValidFragment")
public class DiscoveryFragmentNew extends StatusFragment {

    public final String tag = DiscoveryFragmentNew.class.getSimpleName();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root element's layout params from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_discovery_new, null);
        // The avatar and badge fields bound here are written later by showNearbyAvatars and
        // updateInterestHint, so they must be set before loadData runs.
        initViews(view);
        return view;
    }

    private RelativeLayout nearPeopleLayout;
    private RelativeLayout nearEventLayout;
    private RelativeLayout sameInterestLayout;
    private RelativeLayout interestMarketLayout;
    private RelativeLayout interestLayout;

    /**
     * Three avatar slots, filled in list order by showNearbyAvatars.
     */
    private ImageView nearPeopleOneImage;
    private ImageView nearPeopleTwoImage;
    private ImageView nearPeopleThreeImage;
    /**
     * Stays null until registerLocationReceiver creates it; a non-null value means it was
     * registered.
     */
    private LocationReceiver locationReceiver;

    private CenterTitleBar titleBar;
    /**
     * Sent as filter_area_id by loadData; while it is empty, onResume skips the load and may show
     * the permission dialog instead.
     */
    private String cityCode;
    private String cityName;

    /**
     * Visible only when the server reports feed_update equal to 1.
     */
    private ImageView newInterestBadge;

    /**
     * first enter
     */
    private boolean pendingPermissionTip = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Content is shown at once; loadData also returns to the content state on success and on
        // error, so no separate loading state is shown.
        setStatus(CompStatus.CONTENT);
        // Runs in onCreateView, which comes before onResume, so getTitleBar() already holds a
        // CenterTitleBar when onResume casts it.
        initTitleBar();
        return view;
    }


    private void initViews(View view) {
        nearPeopleLayout = (RelativeLayout) view.findViewById(R.id.rlNearPeople);
        nearEventLayout = (RelativeLayout) view.findViewById(R.id.rlNearEvent);
        sameInterestLayout = (RelativeLayout) view.findViewById(R.id.rlSameInterest);
        interestMarketLayout = (RelativeLayout) view.findViewById(R.id.rlInterestMarket);
        interestLayout = (RelativeLayout) view.findViewById(R.id.rlInterest);

        nearPeopleThreeImage = (ImageView) view.findViewById(R.id.ivNearPeopleThree);
        nearPeopleTwoImage = (ImageView) view.findViewById(R.id.ivNearPeopleTwo);
        nearPeopleOneImage = (ImageView) view.findViewById(R.id.ivNearPeopleOne);

        nearPeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "NearBy");
                Intent intent = new Intent(getActivity(), DragCardsActivity.class);
                // The nearby tile sends from-type 4; the same-interest tile opens the same
                // activity with from-type 3 and sort type 1.
                intent.putExtra("extra_tag_from_type", 4);
                getActivity().startActivity(intent);
            }
        });

        nearEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "CityMeet");
                Intent intent = new Intent(getActivity(), InterestActivity.class);
                getActivity().startActivity(intent);
            }
        });

        interestMarketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DiscoveryHotTagActivity.class);
                getContext().startActivity(intent);
            }
        });

        sameInterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "SameInterest");
                Intent intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_sort_type", 1);
                intent.putExtra("extra_tag_from_type", 3);
                getActivity().startActivity(intent);
            }
        });
        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "FriendFeeds");
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestMainFragment.class.getName());
                startActivity(intent);
                // Opening the feed clears the hint with 0: it hides the badge, stores 0 in the
                // unread manager and re-sends the hint broadcast.
                updateInterestHint(0);
            }
        });
        newInterestBadge = findView(view, R.id.imv_new_interest);
    }


    private void initTitleBar() {
        titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle(R.string.in_step);

        // Snapshot of the saved city; onResume replaces both fields whenever the saved code
        // changes.
        cityCode = UserPrefs.getCityCode();
        cityName = UserPrefs.getCityName();
        titleBar.setLeftText(cityName);
        titleBar.setLeftTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 0; onActivityResult tells the picker result apart by resultCode 123
                // alone.
                getActivity().startActivityForResult(intent, 0);
            }
        });
        WeatherIcons.setArrowIcon(getContext(), titleBar.getLeftTextButton());
        setTitleBar(titleBar);
        // Registering first means the receiver is already listening for action_location when the
        // service is started with that same action.
        registerLocationReceiver();
        startConfigService("action_location");
    }

    /**
     * Response bean that homeInfoLoader parses from the home-info request.
     */
    public class HomeInfo implements Serializable {
        private List<FindPeople> nearby;
        private Weather weather;
        /**
         * A value of 1 shows the new-interest badge; any other value hides it.
         */
        private int feed_update;

        public List<FindPeople> getNearby() {
            return nearby;
        }

        public void setNearby(List<FindPeople> nearby) {
            this.nearby = nearby;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }

        public int getFeed_update() {
            return feed_update;
        }

        public void setFeed_update(int feed_update) {
            this.feed_update = feed_update;
        }

        /**
         * Current temperature, plus a weather code that WeatherIcons turns into the title-bar
         * icon.
         */
        public class Weather implements Serializable {
            private int cur_temp;
            private int cur_weather_code;

            public int getCur_temp() {
                return cur_temp;
            }

            public void setCur_temp(int cur_temp) {
                this.cur_temp = cur_temp;
            }

            public int getCur_weather_code() {
                return cur_weather_code;
            }

            public void setCur_weather_code(int cur_weather_code) {
                this.cur_weather_code = cur_weather_code;
            }
        }

    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.newParams(getContext());
        params.put("filter_area_id", cityCode);
        // homeInfoLoader turns the response body into a HomeInfo before onSuccess receives it.
        new HttpClient(getContext(), homeInfoLoader).post(ApiConfig.HOME_INFO_URL, params, new ResponseCallback2<HomeInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HomeInfo response) {
                if (response != null) {
                    List<FindPeople> findPeopleList = response.getNearby();
                    // A null or empty list leaves the avatars as they were; only a list with at
                    // least one entry redraws them.
                    if (findPeopleList != null && findPeopleList.size() > 0) {
                        showNearbyAvatars(findPeopleList);
                    }
                    // showWeather and updateInterestHint handle a null weather and a zero
                    // feed_update themselves: the weather is skipped and the badge is hidden.
                    showWeather(response.getWeather());
                    updateInterestHint(response.getFeed_update());
                }
                setStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable error, int errCode, String errMsg) {
                super.onError(error, errCode, errMsg);
                // The base callback handles the error; the screen keeps its current content either
                // way.
                setStatus(CompStatus.CONTENT);
            }
        });
    }

    /**
     * Created when the fragment is constructed and reused by every loadData call.
     */
    BeanResponse<HomeInfo> homeInfoLoader = new BeanResponse<>(HomeInfo.class);

    private void showWeather(HomeInfo.Weather weather) {
        if (weather != null) {
            CenterTitleBar centerTitleBarView = (CenterTitleBar) getTitleBar();
            // The temperature is an int with a Celsius sign appended, e.g. 25 becomes "25℃".
            centerTitleBarView.setRightText(weather.getCur_temp() + "℃");
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
            // second time.
            centerTitleBarView.getRightTextButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.bdp_12));
            WeatherIcons.setWeatherIcon(getContext(), weather.getCur_weather_code(), centerTitleBarView.getRightTextButton());
        }
    }

    private void showNearbyAvatars(List<FindPeople> findPeopleList) {

        // Only indices 0 to 2 match a case: a list of five fills all three slots and ignores the
        // rest, while a list of two leaves the third slot unchanged.
        for (int i = 0; i < findPeopleList.size(); i++) {
            switch (i) {
                case 0:
                    ImageUrlLoader.loadWithPlaceholder(nearPeopleOneImage, findPeopleList.get(i).getUser_pic(), 3);
                    break;
                case 1:
                    ImageUrlLoader.loadWithPlaceholder(nearPeopleTwoImage, findPeopleList.get(i).getUser_pic(), 3);
                    break;
                case 2:
                    ImageUrlLoader.loadWithPlaceholder(nearPeopleThreeImage, findPeopleList.get(i).getUser_pic(), 3);
                    break;
            }
        }
    }

    private void updateInterestHint(int feedUpdate) {
        // Stores the flag in the unread manager before the badge changes, then announces the
        // change with the hint broadcast.
        UnreadMessageManager.getInstance().setMomentTabUpdate(feedUpdate);
        if (1 == feedUpdate) {
            newInterestBadge.setVisibility(View.VISIBLE);
        } else {
            newInterestBadge.setVisibility(View.GONE);
        }
        getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initTitleBar.
        unregisterLocationReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved city wins only when it is non-empty and differs from the field. For example, a
        // saved "A" against a field "B" replaces both code and name, while an empty saved code
        // keeps the current fields.
        if (!TextUtils.isEmpty(UserPrefs.getCityCode())) {
            if (!TextUtils.equals(cityCode, UserPrefs.getCityCode())) {
                cityCode = UserPrefs.getCityCode();
                cityName = UserPrefs.getCityName();
            }
        }
        ((CenterTitleBar) getTitleBar()).setLeftText(cityName);

        // Data is loaded only when a city code exists; otherwise the permission dialog is shown on
        // the first resume only.
        if (!TextUtils.isEmpty(cityCode)) {
            loadData();
        } else if (pendingPermissionTip) {//didn't have gps permission
            MessageDialog messageDialog = new MessageDialog("请在手机设置中允许合拍访问你的“定位”权限！");
            messageDialog.setPositiveText("确认");
            messageDialog.show(getChildFragmentManager());
            pendingPermissionTip = false;
        }
    }

    private void registerLocationReceiver() {
        IntentFilter filter = null;
        // The null check keeps repeated calls from registering a second receiver.
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
            filter = new IntentFilter();
            filter.addAction("action_location");
            // On Android 13 and later a runtime receiver takes an export flag;
            // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(locationReceiver, filter);
            }
        }
    }

    private void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            getContext().unregisterReceiver(locationReceiver);
        }
    }

    public void startConfigService(String action) {
        Intent intent = new Intent(getContext(), ConfigService.class);
        intent.setAction(action);
        getContext().startService(intent);
    }

    class LocationReceiver extends BroadcastReceiver {
        private LocationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_location".equals(intent.getAction())) {
                if (intent != null) {
                    // The located place arrives as a serializable PlaceBase in extra_object.
                    PlaceBase placeBase = (PlaceBase) intent.getSerializableExtra("extra_object");
                    if (placeBase != null) {
                        // When a city is already saved and the located area differs,
                        // ChangeCityActivity opens with the place. When no city is saved, the
                        // place is stored silently. A matching area does nothing.
                        if (!TextUtils.isEmpty(UserPrefs.getCityCode())) {
                            if (!TextUtils.equals(UserPrefs.getCityCode(), placeBase.getArea_id())) {
                                Intent changeCityIntent = new Intent(getContext(), ChangeCityActivity.class);
                                changeCityIntent.putExtra("extra_object", placeBase);
                                getContext().startActivity(changeCityIntent);
                            }
                        } else {
                            // Only the prefs are written; the fields and the title pick the new
                            // city up on the next onResume.
                            UserPrefs.setCityCode(placeBase.getArea_id());
                            UserPrefs.setCityName(placeBase.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 123 is handled; the request code is not checked.
        if (resultCode == 123) {
            Address address = (Address) data.getSerializableExtra("extra_object");
            if (address != null) {
                // The name and code come from the most specific non-empty level: city first, then
                // province, then country. For example, an empty city with province "X" uses the
                // province's code and name.
                if (!TextUtils.isEmpty(address.getCity())) {
                    cityCode = address.getCityCode();
                    cityName = address.getCity();
                } else if (!TextUtils.isEmpty(address.getProvince())) {
                    cityCode = address.getProvinceCode();
                    cityName = address.getProvince();
                } else if (!TextUtils.isEmpty(address.getCountry())) {
                    cityCode = address.getCountryCode();
                    cityName = address.getCountry();
                }
                // Saving the choice keeps onResume from overwriting it with an older saved city.
                UserPrefs.setCityName(cityName);
                UserPrefs.setCityCode(cityCode);
                titleBar.setLeftText(cityName);
                loadData();
            }
        }
    }

}
