/*
 * Reads and writes the talk type list as raw JSON under config_key_talk_type in the common config
 * preferences file. The setter stores the server's text unchanged, and the getter parses it with
 * Gson each time it is called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.EnglishCornerType;

import java.util.List;

/**
 * Talk (English corner) type list kept in preferences as the server sends it, falling back to the
 * bundled def_config_talk.json.
 */
public class EnglishCornerConfig {

    public static List<EnglishCornerType> getEnglishCornerTypes(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_talk_type", "");
        // An empty or absent stored value makes the code parse the bundled asset through
        // ArrayResponse, so a list is available before any server config has been saved.
        if (TextUtils.isEmpty(str)) {
            ArrayResponse<EnglishCornerType> resp = new ArrayResponse<>(EnglishCornerType.class);
            resp.parse(AssetReader.readAsset(context, "def_config_talk.json"));
            return resp.getData();
        }
        return new Gson().fromJson(str, new TypeToken<List<EnglishCornerType>>() {
        }.getType());
    }

    public static void setEnglishCornerTypes(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_talk_type", json);
    }
}
