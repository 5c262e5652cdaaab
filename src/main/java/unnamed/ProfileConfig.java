package unnamed;

/**
 * Keeps the profile media limits of the server config (photo count, video size and length) in
 * preferences.
 */
public class ProfileConfig {

    private static final String FILE = "file_name_config_common";

    public static void setProfileLimitPic(int count) {
        PrefsReflector.putValue(FILE, "config_key_profile_limit_pic", count);
    }

    public static void setProfileVideoSize(long size) {
        PrefsReflector.putValue(FILE, "config_key_profile_video_size", size);
    }

    public static void setProfileVideoMaxSec(long sec) {
        PrefsReflector.putValue(FILE, "config_key_profile_video_max_sec", sec);
    }

    public static void setProfileVideoMinSec(long sec) {
        PrefsReflector.putValue(FILE, "config_key_profile_video_min_sec", sec);
    }
}
