/*
 * Stores the game type list as raw JSON under config_key_game_type in the common config
 * preferences, and reads it back with Gson on each call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.GameType;

import java.util.List;

/**
 * Game type list kept in preferences as the server sends it, falling back to the bundled
 * def_config_game.json.
 */
public class GameTypeConfig {

    public static List<GameType> getGameTypes(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_game_type", "");
        // An empty stored string, which is also the default when nothing was saved, makes the code
        // parse the bundled asset through ArrayResponse.
        if (TextUtils.isEmpty(str)) {
            ArrayResponse<GameType> resp = new ArrayResponse<>(GameType.class);
            resp.parse(AssetReader.readAsset(context, "def_config_game.json"));
            return resp.getData();
        }
        // The anonymous TypeToken subclass keeps the generic List type, so Gson can build GameType
        // elements.
        return new Gson().fromJson(str, new TypeToken<List<GameType>>() {
        }.getType());
    }

    public static void setGameTypes(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_game_type", json);
    }
}
