package unnamed;

/**
 * NetworkUtils3 under the name the live screens use.
 */
public class NetworkUtil extends NetworkUtils3 {

    public static boolean isWifiConnected() {
        return isWifi();
    }
}
