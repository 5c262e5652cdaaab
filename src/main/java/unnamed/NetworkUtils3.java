/*
 * Adds a Wi-Fi test on ToastUtils3's context and a static consent flag; the five allow methods set
 * the flag and the four query methods read it.
 */
package unnamed;

/**
 * NetworkUtils plus the user's consent, for this run of the app, to play media over mobile data.
 */
public class NetworkUtils3 extends NetworkUtils {
    /**
     * Starts false in each process and nothing here sets it back, so consent lasts until the
     * process ends.
     */
    private static boolean mobilePlayAllowed;

    public static boolean isWifi() {
        // Offline gives -1, which never equals TYPE_WIFI, so this returns false.
        return getNetworkType(ToastUtils3.getContext()) == android.net.ConnectivityManager.TYPE_WIFI;
    }

    public static void allowMobilePlay() {
        mobilePlayAllowed = true;
    }

    public static void allowMobileData() {
        allowMobilePlay();
    }

    public static void allowMobileNetwork() {
        allowMobilePlay();
    }

    public static void allowMobileTraffic() {
        allowMobilePlay();
    }

    public static void enableMobilePlay() {
        allowMobilePlay();
    }

    public static boolean isMobilePlayAllowed() {
        return mobilePlayAllowed;
    }

    public static boolean isMobileDataAllowed() {
        return mobilePlayAllowed;
    }

    public static boolean isMobileNetworkAllowed() {
        return mobilePlayAllowed;
    }

    public static boolean isMobilePlayEnabled() {
        return mobilePlayAllowed;
    }
}
