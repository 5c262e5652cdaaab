/*
 * Shared constants grouped in nested types: a database name, preference keys, numeric mode and
 * status values, two int limits, and an ApiUrls type that only inherits.
 */
package unnamed;

public interface AppConstants {

    final class DataConstants {
        public final static String DATA_DB_NAME = "hep_data";
    }

    interface PrefKeys {

        String PREF_HEP_IM = "hep_im";
        String PREF_CURRENT_USER_ID = "KEY_CURRENT_USER_ID";
        String PREF_STICKER_PUBLISH_TIME = "lastStickerPublishTimestamp";
        String PREF_MOTION_PUBLISH_TIME = "lastMotionPublishTimestamp";
    }

    interface ModeValues {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
        int MODE_FOUR = 4;
    }

    class StatusCodes {
        public static final int CODE_ONE = 1;
        public static final int CODE_TWO = 2;
    }

    int BIG_LIMIT = 100000;
    int VERSION_CODE = 101;

    /**
     * The superclass needs its package-qualified name because this nested ApiUrls hides the
     * top-level class of the same simple name inside the interface.
     */
    class ApiUrls extends unnamed.ApiUrls {
    }
}
