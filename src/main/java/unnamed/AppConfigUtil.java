/*
 * Reads and writes the app's location and configuration values in SettingsStore under fixed string
 * keys, and builds the option arrays used by profile pickers. Each getter supplies a default when
 * its key is unset: an empty string for codes and names, "0" for coordinates, and a fixed flag
 * value. Coordinates are stored as text and parsed back to double. Meet types and continent codes
 * come from a stored config string when one exists, and otherwise from bundled asset JSON.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.ContinentCode;
import com.nordenex.hepaiandroid.common.config.MeetType;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration and location kept in SettingsStore (chosen city, located city, position,
 * config version, flags), and the option lists of the profile pickers.
 */
public class AppConfigUtil {

    /**
     * Looked up on each call instead of being cached in a field, so every accessor goes through
     * getInstance.
     */
    private static SettingsStore store() {
        return SettingsStore.getInstance();
    }

    public static String getCityCode() {
        return store().getString("CITY_CODE", "");
    }

    public static void setCityCode(String code) {
        store().putString("CITY_CODE", code);
    }

    public static String getCityName() {
        return store().getString("CITY_NAME", "");
    }

    public static void setCityName(String name) {
        store().putString("CITY_NAME", name);
    }

    public static String getLocationCityCode() {
        return store().getString("LOCATION_CITY_CODE", "");
    }

    public static void setLocationCityCode(String code) {
        store().putString("LOCATION_CITY_CODE", code);
    }

    public static String getLocationCity() {
        return store().getString("LOCATION_CITY", "");
    }

    public static void setLocationCity(String name) {
        store().putString("LOCATION_CITY", name);
    }

    public static String getLocationType() {
        return store().getString("LOCATION_TYPE", "");
    }

    public static void setLocationType(String type) {
        store().putString("LOCATION_TYPE", type);
    }

    public static double getLatitude() {
        // An unset key parses the default "0", so 0.0 is returned.
        return Double.parseDouble(store().getString("LATITUDE", "0"));
    }

    public static void setLatitude(double latitude) {
        // String.valueOf(double) keeps the value's digits, so 31.2304 is stored as "31.2304" and
        // reads back equal.
        store().putString("LATITUDE", String.valueOf(latitude));
    }

    public static double getLongitude() {
        return Double.parseDouble(store().getString("LONGITUDE", "0"));
    }

    public static void setLongitude(double longitude) {
        store().putString("LONGITUDE", String.valueOf(longitude));
    }

    public static boolean isManuallyLocation() {
        return store().getBoolean("MANUALLY_LOCATION", false);
    }

    public static void setManuallyLocation(boolean manually) {
        store().putBoolean("MANUALLY_LOCATION", manually);
    }

    /**
     * "1" when the chosen city is the located one, else "0".
     */
    public static String getSameCity() {
        // An empty chosen city never counts as the same city, even when the located code is also
        // empty. For example, city "" and location "" gives "0", while city "A" and location "A"
        // gives "1".
        return getCityCode().length() > 0 && getCityCode().equals(getLocationCityCode()) ? "1" : "0";
    }

    public static String getCfgVersion() {
        return store().getString("CFG_VERSION", "");
    }

    public static void setCfgVersion(String version) {
        store().putString("CFG_VERSION", version);
    }

    public static int getHideLiveFlag() {
        // 0 when the flag has never been stored.
        return store().getInt("HIDE_LIVE_FLAG", 0);
    }

    public static void setHideLiveFlag(int flag) {
        store().putInt("HIDE_LIVE_FLAG", flag);
    }

    public static void setHotCity(String json) {
        store().putString("HOT_CITY", json);
    }

    public static void setWxAppId(String appId) {
        store().putString("WX_APP_ID", appId);
    }

    public static void setWxAppSecret(String secret) {
        store().putString("WX_APP_SECRET", secret);
    }

    public static void setLoginState(boolean loggedIn) {
        // Login state lives in AccountManager, not in SettingsStore like the other values here.
        AccountManager.getInstance().setLoggedIn(loggedIn);
    }

    public static boolean isContactsFirstTime() {
        // Defaults to true, so this reads as the first time until markContactsFirstTimeDone stores
        // false.
        return store().getBoolean("CONTACTS_FIRST_TIME", true);
    }

    public static void markContactsFirstTimeDone() {
        store().putBoolean("CONTACTS_FIRST_TIME", false);
    }

    /**
     * "30" to "150" (kg).
     */
    public static String[] getNumberOptionsFrom30() {
        return numbers(30, 150, "");
    }

    /**
     * "100" to "220" (cm).
     */
    public static String[] getNumberOptionsFrom100() {
        return numbers(100, 220, "");
    }

    public static String[] getAgeOptions() {
        return numbers(18, 60, "岁");
    }

    public static String[] getMaleHeightOptions() {
        return numbers(150, 200, "cm");
    }

    public static String[] getFemaleHeightOptions() {
        return numbers(145, 190, "cm");
    }

    /**
     * Both ends are inclusive, so the array has to - from + 1 entries. For example, getAgeOptions
     * with 18 to 60 gives 43 entries, each with the age unit appended, from index 0 for 18 to
     * index 42 for 60.
     */
    private static String[] numbers(int from, int to, String unit) {
        String[] options = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            options[i - from] = i + unit;
        }
        return options;
    }

    /**
     * Returns a new array one entry longer, with "不限" at index 0 and each option shifted up by
     * one, so result[i] holds options[i - 1].
     */
    private static String[] withAny(String[] options) {
        String[] result = new String[options.length + 1];
        result[0] = "不限";
        System.arraycopy(options, 0, result, 1, options.length);
        return result;
    }

    public static String[] getIncomeOptions() {
        // A new array is built on each call, so a caller that changes it affects no other caller.
        return new String[]{"3000以下", "3000-5000", "5000-8000", "8000-12000", "12000-20000", "20000以上"};
    }

    public static String[] getIncomeOptionsWithAny() {
        return withAny(getIncomeOptions());
    }

    public static String[] getEducationOptions() {
        return new String[]{"高中及以下", "大专", "本科", "硕士", "博士"};
    }

    public static String[] getEducationOptionsWithAny() {
        return withAny(getEducationOptions());
    }

    public static String[] getMarriageStatusOptions() {
        return new String[]{"单身", "恋爱中", "已婚", "离异"};
    }

    public static String[] getSingleOrDivorcedOptions() {
        return new String[]{"单身", "离异"};
    }

    public static String[] getMarriageHistoryOptions() {
        return new String[]{"未婚", "离异", "丧偶"};
    }

    public static String[] getMarriagePlanOptions() {
        return new String[]{"一年内", "两年内", "三年内", "时机成熟就结婚"};
    }

    public static String[] getHousingOptions() {
        return new String[]{"已购房", "租房", "与父母同住"};
    }

    public static String[] getGenderOptions() {
        return new String[]{"男", "女"};
    }

    /**
     * The meet types of the stored config (as the server sent it), else of the bundled
     * def_config_meet_type.json.
     */
    public static List<MeetType> loadMeetTypes(Context context) {
        // An empty or missing stored value falls back to the bundled asset.
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_meet_type", "");
        if (TextUtils.isEmpty(str)) {
            // The asset uses the server's response shape, so ArrayResponse parses it and only its
            // data list is returned. That list is null when the asset text can't be parsed,
            // including when AssetReader returns "" for an unreadable asset.
            ArrayResponse<MeetType> resp =
                    new ArrayResponse<>(MeetType.class);
            resp.parse(AssetReader.readAsset(context, "def_config_meet_type.json"));
            return resp.getData();
        }
        // The stored value is a bare JSON array, so Gson reads it directly, and the TypeToken
        // carries the generic List<MeetType> type.
        return new Gson().fromJson(str,
                new TypeToken<List<MeetType>>() {
                }.getType());
    }

    /**
     * The continents of the phone area codes in the stored config, else in the bundled
     * def_config_continent_code.json.
     */
    public static List<ContinentCode> loadContinentCodes(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_continent_code", "");
        if (TextUtils.isEmpty(str)) {
            // This asset is a bare list, unlike the meet-type asset, so it is parsed the same way
            // as the stored value.
            str = AssetReader.readAsset(context, "def_config_continent_code.json");
        }
        // If the asset can't be read, the text is "" and Gson returns null for it.
        return new Gson().fromJson(str,
                new TypeToken<List<ContinentCode>>() {
                }.getType());
    }

    public static List<String> getContinentCodeNames(List<ContinentCode> continentCodes) {
        // Keeps the input order, so names index i matches continentCodes index i.
        List<String> names = new ArrayList<>();
        for (ContinentCode continentCode : continentCodes) {
            names.add(continentCode.getName());
        }
        return names;
    }
}
