/*
 * Keeps two lists of CenterMenuItem, the center menu entries and the center attach entries, as
 * JSON strings under separate keys in the common preferences file. Each getter reads its key and,
 * if the value is empty or missing, parses the matching bundled asset instead, so saving an empty
 * string brings the default back. The savers store the string as given, without checking it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CenterMenuConfig {

    public static List<CenterMenuItem> getCenterMenu(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_center_menu", "");
        if (TextUtils.isEmpty(str)) {
            str = AssetReader.readAssetFile(context, "def_config_center_menu.json");
        }
        return (List) new Gson().fromJson(str, new TypeToken<List<CenterMenuItem>>() {
        }.getType());
    }

    public static void saveCenterMenu(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_center_menu", json);
    }

    public static List<CenterMenuItem> getCenterAttach(Context context) {
        String str = PrefsReflector.getValue("file_name_config_common", "config_key_center_attach", "");
        if (TextUtils.isEmpty(str)) {
            str = AssetReader.readAssetFile(context, "def_config_center_attach.json");
        }
        return (List) new Gson().fromJson(str, new TypeToken<List<CenterMenuItem>>() {
        }.getType());
    }

    public static void saveCenterAttach(String json) {
        PrefsReflector.putValue("file_name_config_common", "config_key_center_attach", json);
    }
}
