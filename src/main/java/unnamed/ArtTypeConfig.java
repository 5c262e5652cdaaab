/*
 * Reads and writes the art-type list kept as JSON under one preference key, falling back to a
 * bundled asset when nothing is stored. Stored JSON is read by Gson as a plain array, while the
 * asset is parsed through ArrayResponse, so the two sources take different parsing routes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.common.config.ArtType;

import java.util.List;

public class ArtTypeConfig {

    public static List<ArtType> getArtTypes(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_art_all_type", "");
        if (TextUtils.isEmpty(str)) {
            // nothing stored yet: fall back to the bundled default
            str = AssetReader.readAssetFile(context, "def_config_art.json");
            ArrayResponse<ArtType> resp = new ArrayResponse(ArtType.class);
            resp.parse(str);
            return (List) resp.getData();
        } else {
            return (List) new Gson().fromJson(str, new TypeToken<List<ArtType>>(){}.getType());
        }
    }

    public static void saveArtTypes(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_art_all_type", json);
    }
}
