/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; the
 * four availability methods all come down to isNetworkAvailable.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtils {

    /**
     * Returns null when the context is null, the service is missing or no network is active, so
     * callers need no further checks.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * A network that exists but is still connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), -1 when
     * offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null context also gives -1; on Wi-Fi this gives ConnectivityManager.TYPE_WIFI.
        return info == null ? -1 : info.getType();
    }

    public static boolean isActivityAlive(Context context) {
        return ObjectUtils.isActivityAlive(context);
    }
}
