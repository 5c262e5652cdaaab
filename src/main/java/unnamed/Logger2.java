/*
 * Static debug logging to logcat behind one shared enabled flag, on by default, so setEnabled
 * silences or restores every method at once. Messages pass through String.valueOf, so a null
 * message prints as the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the live module; writes to logcat while enabled.
 */
public class Logger2 {
    private static final String TAG = "Live";
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void logError(Class<?> source, String message) {
        if (enabled) {
            // The tag is the source class's simple name, or the module tag when source is null.
            Log.e(source == null ? TAG : source.getSimpleName(), String.valueOf(message));
        }
    }

    public static void logJdaError(String message) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void log(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
