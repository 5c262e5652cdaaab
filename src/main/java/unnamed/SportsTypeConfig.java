/*
 * Stores the sports type list as one JSON string under a single preferences key, which both
 * methods use. The bundled asset is read and parsed only while that key holds nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.SportsType;

import java.util.List;

/**
 * Sports type list kept in preferences as the server sends it, falling back to the bundled
 * def_config_sport.json.
 */
public class SportsTypeConfig {

    public static List<SportsType> getSportsTypes(Context context) {
        String json = PrefsReflector.getValue("file_name_config_common", "config_key_sport_type", "");
        // A missing or empty stored value, including an empty string saved through setSportsTypes,
        // falls back to the asset, which is parsed by ArrayResponse rather than Gson.
        if (TextUtils.isEmpty(json)) {
            ArrayResponse<SportsType> resp = new ArrayResponse<>(SportsType.class);
            resp.parse(AssetReader.readAsset(context, "def_config_sport.json"));
            return resp.getData();
        }
        // The stored text is parsed directly as a JSON array of SportsType, and text Gson cannot
        // parse makes it throw JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<List<SportsType>>() {
        }.getType());
    }

    public static void setSportsTypes(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_sport_type", json);
    }
}
