package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's id, model and maker, sent with each request.
 */
public class DeviceUtils {

    /**
     * The Android id of the device, or "" when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getCompany() {
        return Build.MANUFACTURER;
    }
}
