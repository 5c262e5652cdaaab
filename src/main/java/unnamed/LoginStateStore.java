package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Login state of the share service, kept in preferences: the platform logged in with (by name),
 * and whether a visitor login was made.
 */
public class LoginStateStore {
    private static final String PREFS = "umeng_login_state";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPlatformLoggedIn(Context context) {
        return getLoginPlatform(context) != null;
    }

    public static boolean isGuestLoggedIn(Context context) {
        return prefs(context).getBoolean("guest", false);
    }

    public static void setGuestLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("guest", loggedIn).apply();
    }

    /** The platform logged in with, or null. */
    public static SHARE_MEDIA getLoginPlatform(Context context) {
        return SHARE_MEDIA.convertToEmun(prefs(context).getString("platform", null));
    }
}
