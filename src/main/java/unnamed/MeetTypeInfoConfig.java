/*
 * The setter stores the raw JSON string in the common config preferences through PrefsReflector,
 * and the getter parses it back with Gson, reading the bundled asset only when nothing is stored.
 * Nothing is cached, so every get parses again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.MeetTypeInfo;

import java.util.List;

/**
 * Meet type list kept in preferences as the server sends it, falling back to the bundled
 * def_config_meet_type.json.
 */
public class MeetTypeInfoConfig {

    public static List<MeetTypeInfo> getMeetTypeInfos(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_meet_type", "");
        // An empty result covers both a value that was never stored and one stored as an empty
        // string. In both cases the asset is parsed through ArrayResponse.
        if (TextUtils.isEmpty(str)) {
            ArrayResponse<MeetTypeInfo> resp = new ArrayResponse<>(MeetTypeInfo.class);
            resp.parse(AssetReader.readAsset(context, "def_config_meet_type.json"));
            return resp.getData();
        }
        // The TypeToken keeps the List element type, which a plain List.class would lose to
        // erasure, so the elements come back as MeetTypeInfo.
        return new Gson().fromJson(str, new TypeToken<List<MeetTypeInfo>>() {
        }.getType());
    }

    public static void setMeetTypeInfos(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_meet_type", json);
    }
}
