/*
 * Takes parts of a config as org.json values and hands each one to the store that keeps it. Media
 * limits go field by field into ProfileConfig. Each array is turned back into a JSON string and
 * written by its own config class. Method names and target stores don't always match:
 * saveToolConfig writes the hot-city setting, and saveSortConfig writes the stickers.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigUpdater {

    public static void applyMediaLimits(JSONObject limits) {
        if (limits != null) {
            // optInt and optLong return 0 for a missing key, so an absent limit is saved as zero
            // rather than skipped.
            int pic = limits.optInt("limit_pic");
            JSONObject video = limits.optJSONObject("limit_video");
            long size = video.optLong("size");
            long minSec = video.optLong("min_sec");
            long maxSec = video.optLong("max_sec");
            ProfileConfig.setProfileLimitPic(pic);
            ProfileConfig.setProfileVideoSize(size);
            ProfileConfig.setProfileVideoMaxSec(maxSec);
            ProfileConfig.setProfileVideoMinSec(minSec);
        }
    }

    public static void saveUnitConfig(JSONArray json) {
        SportsTypeConfig.setSportsTypes(json.toString());
    }

    public static void saveOrderConfig(JSONArray json) {
        GameTypeConfig.setGameTypes(json.toString());
    }

    public static void saveListConfig(JSONArray json) {
        EnglishCornerConfig.setEnglishCornerTypes(json.toString());
    }

    public static void saveArtTypeConfig(JSONArray json) {
        ArtTypeConfig.saveArtTypes(json.toString());
    }

    public static void saveTypeConfig(JSONArray json) {
        MeetTypeInfoConfig.setMeetTypeInfos(json.toString());
    }

    public static void saveToolConfig(JSONArray json) {
        AppConfigUtil.setHotCity(json.toString());
    }

    public static void saveSortConfig(JSONArray json) {
        StickerConfig.setStickers(json.toString());
    }

    public static void saveCenterMenuConfig(JSONArray json) {
        CenterMenuConfig.saveCenterMenu(json.toString());
    }

    public static void saveCenterAttachConfig(JSONArray json) {
        CenterMenuConfig.saveCenterAttach(json.toString());
    }
}
