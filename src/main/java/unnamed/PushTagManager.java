package unnamed;

import android.content.Context;

/**
 * Registers the app with the push service under its app id and key. No push service runs here,
 * so the registration is only kept.
 */
public class PushTagManager {

    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        PushTagManager.appId = appId;
        PushTagManager.appKey = appKey;
    }
}
