/*
 * A started service, returning no binder, that acts on the action string of each start intent:
 * loading province and city lists, taking a location fix, refreshing remote app config along with
 * background frame and puzzle data, and syncing the user's collected stickers and motions. Each
 * action launches asynchronous HTTP requests or AsyncTasks whose callbacks write results into
 * static stores such as China, AppConfigUtil and the sticker managers, then announce changes with
 * broadcasts. Province loading chains into startLocation once place data is set from the response
 * or from a bundled asset. The locationClient field is replaced on each location request and
 * stopped after the first fix or on destroy.
 */
package com.nordenex.hepaiandroid.common.config;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.config.place.Province;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerCollectRespEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.AppConfigUtil;
import unnamed.AssetReader;
import unnamed.ConfigUpdater;
import unnamed.CoordinateConverter;
import unnamed.FrameDataManager;
import unnamed.HttpClient;
import unnamed.MotionUtils;
import unnamed.ObjectUtils;
import unnamed.PuzzleDataManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.StickerManager;
import unnamed.StickerManager2;
import unnamed.UserSession;

public class ConfigService extends Service {

    /**
     * Intent action names; ACTION_LOCATION doubles as the broadcast action that carries the
     * resolved place under EXTRA_OBJECT.
     */
    public static final String ACTION_LOAD_PROVINCE_CITY = "action_load_provice_city";
    public static final String ACTION_LOCATION = "action_location";
    public static final String ACTION_CONFIG_UPDATE = "action_config_update";
    public static final String ACTION_LOAD_CITY = "action_load_city";
    public static final String EXTRA_OBJECT = "extra_object";
    public static final String ACTION_STICKER_COLLECT_UPDATE = "action_sticker_collect_update";//贴纸收藏夹更新

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only the most recent client is kept; startLocation stops a running one before replacing it.
     */
    private LocationClient locationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty or unknown action does nothing beyond the default start
        // handling.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (ACTION_LOAD_PROVINCE_CITY.equals(action)) {
                    List<Province> provinces = China.getAllProvinces();
                    // Provinces are fetched only when none are loaded yet, so the location fix
                    // chained after that fetch is skipped whenever provinces already exist.
                    if (provinces == null || provinces.size() == 0) {
                        fetchProvinces();
                    }
                } else if (ACTION_LOCATION.equals(action)) {
                    startLocation();
                } else if (ACTION_CONFIG_UPDATE.equals(action)) {
                    // The three refreshes run independently and in parallel; none waits for
                    // another.
                    fetchConfig();
                    initBackgroundData();
                    initBackgroundSettings();
                } else if (ACTION_LOAD_CITY.equals(action)) {
                    String cities = China.getAllCities();
                    // Cities are fetched only when the stored city string is empty.
                    if (TextUtils.isEmpty(cities)) {
                        fetchCities();
                    }
                } else if (ACTION_STICKER_COLLECT_UPDATE.equals(action)) {//贴纸收藏更新
                    fetchCustomerStickers();
                    fetchCustomerMotions();
                }
            }
        }
        // The return value comes from the base Service implementation unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化贴图列表
     */
    private void initBackgroundData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a background thread so frame loading does not block the main thread that
                // onStartCommand runs on.
                FrameDataManager fm = FrameDataManager.getInstance();
                fm.loadFrames(ConfigService.this);
                return null;
            }
        }.execute();

    }

    /**
     * 初始拼图
     */
    private void initBackgroundSettings() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The returned list is discarded; the call is made for whatever loading
                // getJigsawList does inside PuzzleDataManager.
                PuzzleDataManager pdm = PuzzleDataManager.getInstance();
                pdm.getJigsawList();
                return null;
            }
        }.execute();


    }

    private void fetchConfig() {
        RequestParams params = ApiConfig.getBaseParams(this);
        // Sends the stored config version so the server can compare it with its current one.
        params.put("local_version", AppConfigUtil.getCfgVersion());
        HttpClient c = new HttpClient(this);
        c.get(ApiConfig.CONFIG_URL, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                parseConfig(result);
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                // Failures are only logged; previously stored config stays in effect.
                Log.e("ConfigService", "error No = " + errorNo);
                Log.e("ConfigService", "strMsg = " + strMsg);
            }
        });
    }

    /**
     * 解析app配置信息
     *
     * @param result
     */
    private void parseConfig(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj != null) {
                String version = obj.optString("version");
                int update = obj.optInt("update", 0);
                // A new version is stored and all fields below are applied. With the same version,
                // an update flag of 0 stops here, while any other value reapplies everything; for
                // example stored "5", received "5", update 1 applies again.
                if (!TextUtils.equals(version, AppConfigUtil.getCfgVersion())) {
                    AppConfigUtil.setCfgVersion(version);
                } else {
                    if (update == 0)
                        return;
                }
                // The -1 default marks an absent reg_type, which leaves the current login type
                // unchanged.
                int regType = obj.optInt("reg_type", -1);
                if (regType != -1) {
                    UserSession.getInstance().setOpenLoginType(regType);
                }
                // Only the value 1 enables the invite flag; a missing key defaults to 0 and
                // disables it.
                int regInviteCode = obj.optInt("reg_invite_code", 0);
                UserSession.getInstance().setRegisterInterestClubInvite(regInviteCode == 1);
                // Each section below is applied only when present in the response, so an omitted
                // key keeps whatever was saved earlier.
                JSONObject profile = obj.optJSONObject("profile");
                if (profile != null) {
                    ConfigUpdater.applyMediaLimits(profile);
                }
                JSONArray arrSport = obj.optJSONArray("sport_type");
                if (arrSport != null) {
                    ConfigUpdater.saveUnitConfig(arrSport);

                }
                JSONArray arrArt = obj.optJSONArray("art_type");
                if (arrArt != null) {
                    ConfigUpdater.saveArtTypeConfig(arrArt);
                }
                JSONArray arrHotCity = obj.optJSONArray("hot_city");
                if (arrHotCity != null) {
                    ConfigUpdater.saveToolConfig(arrHotCity);
                }
                JSONArray arrSticker = obj.optJSONArray("sticker");
                if (arrSticker != null) {
                    ConfigUpdater.saveSortConfig(arrSticker);
                }
                JSONArray arrGameType = obj.optJSONArray("game_type");
                if (arrGameType != null) {
                    ConfigUpdater.saveOrderConfig(arrGameType);
                }
                JSONArray arrTalkType = obj.optJSONArray("talk_type");
                if (arrTalkType != null) {
                    ConfigUpdater.saveListConfig(arrTalkType);
                }
                JSONArray arrMeetType = obj.optJSONArray("meet_type");
                if (arrMeetType != null) {
                    ConfigUpdater.saveTypeConfig(arrMeetType);
                }
                JSONArray arrCenterMenu = obj.optJSONArray("center_menu");
                if (arrCenterMenu != null) {
                    ConfigUpdater.saveCenterMenuConfig(arrCenterMenu);
                }
                JSONArray arrCenterAttach = obj.optJSONArray("center_attach");
                if( arrCenterAttach!=null ) {
                    ConfigUpdater.saveCenterAttachConfig(arrCenterAttach);
                }


                //wx
                String wxDi = obj.optString("wdi");
                // Empty values are ignored, so a response without these keys keeps the values
                // stored before.
                if (!TextUtils.isEmpty(wxDi)) {
                    AppConfigUtil.setWxAppId(wxDi);
                }
                String wxSecret = obj.optString("wxs");
                if (!TextUtils.isEmpty(wxSecret)) {
                    AppConfigUtil.setWxAppSecret(wxSecret);
                }
                // Unlike the fields above, this flag is always written, falling back to 0 when the
                // key is absent.
                AppConfigUtil.setHideLiveFlag(obj.optInt("show_tl_live", 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动百度定位
     */
    private void startLocation() {
        // Stopping a running client first avoids two clients delivering fixes at once.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();

        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Results come back in gcj02 coordinates, which the receiver converts to WGS84 before
        // storing.
        locationOption.setCoorType("gcj02");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        locationOption.setScanSpan(0);
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(locationOption);
        // A new listener is registered on each fresh client, so at most one receiver listens per
        // client.
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-progress fix when the service is destroyed.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Handles the fix: resolves and stores the city, broadcasts it, stores converted coordinates,
     * then stops the client.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {

                // The raw location type code is stored as a string for every non-null result, even
                // when no city resolves.
                AppConfigUtil.setLocationType("" + location.getLocType());
                String city = location.getCity();
                String region = location.getProvince();
                // Both names must be non-empty because the last character of each is cut off
                // below.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(region) && city.length() > 0 && region.length() > 0) {
                    // Looks up the place by province and city names with their final character
                    // removed; for example a three-character city name is matched on its first two
                    // characters. A null result skips both storing and broadcasting.
                    PlaceBase place = China.getCityByName(region.substring(0, region.length() - 1), city.substring(0, city.length() - 1));

                    if (place != null) {
                        //判断是否设置了手动选择城市
                        if (TextUtils.isEmpty(AppConfigUtil.getCityCode()) || TextUtils.isEmpty(AppConfigUtil.getCityName())) {
                            // The chosen city is overwritten only when no code or name is saved,
                            // so a city picked earlier keeps priority over the located one.
                            AppConfigUtil.setCityName(place.getName());
                            AppConfigUtil.setCityCode(place.getArea_id());
                        }
                        // The located city is always recorded separately from the chosen city.
                        AppConfigUtil.setLocationCity(place.getName());
                        AppConfigUtil.setLocationCityCode(place.getArea_id());
                        // The resolved place object travels in the broadcast under EXTRA_OBJECT.
                        Intent intent = new Intent(ACTION_LOCATION);
                        intent.putExtra(EXTRA_OBJECT, place);
                        sendBroadcast(intent);
                    }

                }
                //将百度返回的定位信息转化为84卫星坐标
                int locType = location.getLocType();
                // Coordinates are stored only for GPS, network or offline fix types; other types
                // leave the saved latitude and longitude unchanged.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation) {
                    CoordinateConverter.LatLng2 latLng2 = CoordinateConverter.gcj02ToWgs84(location.getLatitude(), location.getLongitude());

                    AppConfigUtil.setLatitude(latLng2.getLat());
                    AppConfigUtil.setLongitude(latLng2.getLng());
                }
                // Stopping after the first non-null result makes each startLocation call a
                // one-shot fix; a null result leaves the client running.
                locationClient.stop();
            }
        }
    }

    /**
     * Fallback place data read from a bundled asset when the province request fails.
     */
    private static void loadDefaultPlaces(Context context) {
        String placeDefaultStr = AssetReader.readText(context, "def_config_city_area.json");
        China.setAllProvinces(placeDefaultStr);
    }

    private void fetchProvinces() {
        RequestParams params = ApiConfig.getBaseParams(this);
        HttpClient client = new HttpClient(this);
        client.get(ApiConfig.PROVINCES_URL, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // The raw response string is handed to China as-is, with no parsing here.
                China.setAllProvinces(result);
                startLocation();
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                // On failure, the bundled defaults are loaded so that location still runs with
                // place data.
                loadDefaultPlaces(ConfigService.this);
                startLocation();
            }
        });
    }

    private void fetchCities() {
        RequestParams params = ApiConfig.getBaseParams(this);
        HttpClient client = new HttpClient(this);
        client.get(ApiConfig.CITIES_URL, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                String rawStr = result;
                if (!TextUtils.isEmpty(rawStr)) {
                    try {
                        JSONObject obj = new JSONObject(rawStr);
                        if (obj != null) {
                            // Only data.map is kept, stored as its JSON text; a missing object at
                            // any level or a parse error leaves the cities unchanged.
                            JSONObject data = obj.optJSONObject("data");
                            if (data != null) {
                                JSONObject map = data.optJSONObject("map");
                                if (map != null) {
                                    China.setAllCities(map.toString());
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {

            }
        });
    }


    private void fetchExtraData() {
        RequestParams params = ApiConfig.getBaseParams(this);
        HttpClient client = new HttpClient(this);
        client.get(ApiConfig.EXTRA_DATA_URL, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * 获取收藏贴纸列表
     */
    private void fetchCustomerStickers() {

        // Request body for the sticker collection, built from the stored timestamp.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("form", "");//空是获取贴纸列表
            // The stored timestamp is sent and later replaced by the response's last timestamp, so
            // each request picks up from the previous sync.
            jsonObject.put("ts", StickerManager2.getInstance().getCollectTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.STICKER_COLLECT, jsonObject.toString(), new ApiCallback<StickerCollectRespEntity>(StickerCollectRespEntity.class) {
            @Override
            public boolean onSuccess(StickerCollectRespEntity response) {
                // An empty response returns false and leaves the collection and its timestamp
                // unchanged.
                if (ObjectUtils.isEmpty(response)) {
                    return false;
                } else {
                    // The list is stored before the timestamp, then listeners are notified through
                    // the broadcast and the MotionUtils call.
                    StickerManager2.getInstance().collectStickers(response.getStickerList());
                    StickerManager2.getInstance().setCollectTimeStamp(response.getLastTimestamp());

                    Intent intent = new Intent();
                    intent.setAction("ACTION_CUSTOMER_STICKERE_CHANGE");
                    sendBroadcast(intent);

                    MotionUtils.onStickerCollectChanged();

                    return true;
                }
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                // Error status codes return false with no change to stored data.
                return false;
            }
        });
    }

    /**
     * 获取收藏动作列表
     */
    private void fetchCustomerMotions() {

        // Same request as for stickers, but it reads and writes StickerManager instead of
        // StickerManager2, each with its own timestamp.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("form", "20");//20是获取动作列表
            jsonObject.put("ts", StickerManager.getInstance().getCollectTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.STICKER_COLLECT, jsonObject.toString(), new ApiCallback<StickerCollectRespEntity>(StickerCollectRespEntity.class) {
            @Override
            public boolean onSuccess(StickerCollectRespEntity response) {
                if (ObjectUtils.isEmpty(response)) {
                    return false;
                } else {
                    if (ObjectUtils.isEmpty(response)) {
                        return false;
                    } else {
                        // Stores the motion list and advances this manager's timestamp to the
                        // response's last timestamp.
                        StickerManager.getInstance().collectStickers(response.getStickerList());
                        StickerManager.getInstance().setCollectTimeStamp(response.getLastTimestamp());

                        // Motion changes use their own broadcast action, separate from the sticker
                        // one.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_CUSTOMER_MOTION_CHANGE");
                        sendBroadcast(intent);

                        return true;
                    }
                }
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                return false;
            }
        });
    }
}
