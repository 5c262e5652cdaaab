package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's message notice settings (quiet at night, sound, vibration, show on the lock screen), kept
 * in shared preferences; sound, vibration and the lock screen are on until turned off.
 */
public class MessageSettings {
    private static final String PREFS = "message_settings";

    private static SharedPreferences prefs() {
        return ToastUtils3.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAntiHarassment() {
        return prefs().getBoolean("anti_harassment", false);
    }

    public static void setAntiHarassment(boolean enabled) {
        prefs().edit().putBoolean("anti_harassment", enabled).apply();
    }

    public static boolean isSound() {
        return prefs().getBoolean("sound", true);
    }

    public static void setSound(boolean enabled) {
        prefs().edit().putBoolean("sound", enabled).apply();
    }

    public static boolean isVibrate() {
        return prefs().getBoolean("vibrate", true);
    }

    public static void setVibrate(boolean enabled) {
        prefs().edit().putBoolean("vibrate", enabled).apply();
    }

    public static boolean isLockScreenMsg() {
        return prefs().getBoolean("lock_screen_msg", true);
    }

    public static void setLockScreenMsg(boolean enabled) {
        prefs().edit().putBoolean("lock_screen_msg", enabled).apply();
    }
}
