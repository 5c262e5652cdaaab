/*
 * Stores the province and city region data as JSON strings in a preferences file and answers
 * lookups over that data. Each getter parses the stored string into Province objects through
 * ArrayResponse on every call, so the class holds no parsed state of its own.
 * getAllProvincesFromCache fills the store from a bundled asset when it is empty, but
 * getAllProvinces returns null in that case. The name and code lookups built on getAllProvinces
 * therefore need the store filled first.
 */
package com.nordenex.hepaiandroid.common.config.place;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayResponse;
import unnamed.AssetReader;
import unnamed.PrefsReflector;

public class China extends PlaceBase {
    /**
     * Preferences file shared by the province list (key config_key_province) and the city string
     * (key config_key_city).
     */
    public static final String FILE_NAME_CONFIG_PROVICE = "file_name_config_provice";

    /***********
     * 读取缓存的所有省份城市配置
     */
    public static List<Province> getAllProvinces() {
        String value = null;
        // Returns null rather than an empty list when nothing is stored, because provinces is only
        // assigned after a non-empty string is found.
        value = (String) PrefsReflector.getValue(FILE_NAME_CONFIG_PROVICE, "config_key_province", null);
        List<Province> provinces = null;
        if (!TextUtils.isEmpty(value)) {
            ArrayResponse<Province> provinceResponse = new ArrayResponse<>(
                    Province.class);
            provinceResponse.parse(value);
            provinces = provinceResponse.getData();
        }
        return provinces;
    }

    public static List<Province> getAllProvincesFromCache() {
        String value = null;
        value = (String) PrefsReflector.getValue(FILE_NAME_CONFIG_PROVICE, "config_key_province", null);
        List<Province> provinces = null;
        if (!TextUtils.isEmpty(value)) {
            ArrayResponse<Province> provinceResponse = new ArrayResponse<>(
                    Province.class);
            provinceResponse.parse(value);
            provinces = provinceResponse.getData();
        } else {
            // 从配置中读取本地预定义区域数据
            String def_value = AssetReader.readAsset(MyApplication.getInstance(),
                    "def_config_city_area.json");
            // 设置到缓存中
            setAllProvinces(def_value);
            ArrayResponse<Province> provinceResponse = new ArrayResponse<>(
                    Province.class);
            provinceResponse.parse(def_value);
            provinces = provinceResponse.getData();
        }

        return provinces;
    }

    public static void setAllProvinces(String provinces_json) {
        PrefsReflector.putValue(FILE_NAME_CONFIG_PROVICE, "config_key_province", provinces_json);
    }

    /***********
     * 缓存所有省份城市配置
     */
    public static void setAllCities(String json) {
        PrefsReflector.putValue(FILE_NAME_CONFIG_PROVICE, "config_key_city", json);
    }

    public static String getAllCities() {
        String value = "";
        value = PrefsReflector.getValue(FILE_NAME_CONFIG_PROVICE, "config_key_city", "");
        // Both an empty value and the literal text "null" become "", so callers need only one
        // emptiness check.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
            value = "";
        }
        return value;
    }

    /**
     * Scans every city of every province and returns the first whose area_id equals area_id
     * exactly. A null list or no match gives null, and province area_ids are never compared.
     */
    public static City getCityById(List<Province> provinces, String area_id) {
        if (provinces == null) return null;
        for (Province province : provinces) {
            if (province.getCity() != null && province.getCity().size() > 0) {
                for (City city : province.getCity()) {
                    if (city != null && TextUtils.equals(city.getArea_id(), area_id)) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<String> getProvinceNames() {
        ArrayList<String> provinceNames = new ArrayList<>();
        // The result is iterated directly, so the province store must already hold data.
        List<Province> provinces = getAllProvinces();
        for (Province province : provinces) {
            provinceNames.add(province.getName());
        }
        return provinceNames;
    }

    public static PlaceBase getCityByName(String provinceName, String cityName) {
        List<Province> provinces = getAllProvincesFromCache();
        if (provinces != null) {
            List<City> cities = null;
            // The province name is matched by prefix, with no break, so the last province whose
            // name starts with provinceName supplies the city list. For example, a provinceName of
            // "" matches every named province and leaves the last one's cities.
            for (Province p : provinces) {
                cities = p.getName() != null && p.getName().startsWith(provinceName) ? p.getCity() : cities;
            }

            if (cities != null) {
                PlaceBase pb = null;
                for (City c : cities) {
                    pb = c;
                    String name = c.getName();
                    // 该地区以简称和固定 area_id 返回
                    if ("克孜勒苏柯尔克孜自治".equals(name) && ("克州".equals(cityName) || name.contains(cityName))) {
                        pb = new PlaceBase();
                        pb.setName("克州");
                        pb.setArea_id("1464869");
                        return pb;
                    } else if (!TextUtils.isEmpty(name) && name.contains(cityName)) {
                        return pb;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public static PlaceBase getProvinceByCtiyName(String cityName) {
        // Compares cityName exactly against city names only and returns the owning Province.
        List<Province> provinces = getAllProvinces();
        for (Province province : provinces) {
            if (province.getCity() != null) {
                for (int j = 0; j < province.getCity().size(); j++) {
                    City city = province.getCity().get(j);
                    if (city != null && TextUtils.equals(cityName, city.getName())) {
                        return province;
                    }
                }
            }
        }
        return null;
    }

    public static PlaceBase getProvinceByCtiyCode(String areaCode) {
        // Checks the province's own area_id first and then each of its cities, returning the
        // province in both cases. For example, a city's area_id yields its parent province.
        List<Province> provinces = getAllProvinces();
        Province retProvice = null;
        for (Province province : provinces) {
            if (TextUtils.equals(areaCode, province.getArea_id())) {
                return province;
            } else {
                if (province.getCity() != null) {
                    for (int j = 0; j < province.getCity().size(); j++) {
                        City city = province.getCity().get(j);
                        if (city != null && TextUtils.equals(areaCode, city.getArea_id())) {
                            return province;
                        }
                    }
                }
            }
        }
        return retProvice;
    }

    public static List<City> getHotCity(Context context) {
        String json = PrefsReflector.getValue("file_name_config_common", "config_key_hot_city", "");
        List<City> hotCities;
        // An empty stored value falls back to the bundled asset, parsed through ArrayResponse. A
        // stored value is read by Gson as a bare JSON array of City, so the string stored under
        // config_key_hot_city must be an array.
        if (TextUtils.isEmpty(json)) {
            json = AssetReader.readAsset(context, "def_config_hot_city.json");
            ArrayResponse<City> response = new ArrayResponse<>(City.class);
            response.parse(json);
            hotCities = response.getData();
        } else {
            hotCities = new Gson().fromJson(json, new TypeToken<List<City>>() {
            }.getType());
        }
        return hotCities;
    }
}
