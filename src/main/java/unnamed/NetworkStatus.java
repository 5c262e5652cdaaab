package unnamed;

import android.content.Context;

/**
 * The network state of this device, as the device reports send it: the network type and the
 * Wi-Fi MAC address.
 */
public class NetworkStatus {

    private static NetworkStatus instance;

    private final Context context;

    private NetworkStatus(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    public int getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }

    public String getMacAddress() {
        return DeviceInfo.getWifiMacAddress(context);
    }
}
