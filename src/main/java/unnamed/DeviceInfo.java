/*
 * Static readers of device identifiers and hardware details: telephony IDs, model and brand, Wi-Fi
 * and Bluetooth MAC addresses, and the Android ID. Each method starts from an empty string and
 * returns it when nothing is read. The telephony readers skip the lookup on a null Context, while
 * the others wrap it in a catch-all, so any exception also yields the empty string. A result can
 * still be null where the platform call itself returns null.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    /**
     * 获取手机IMEI号
     */
    public static final String getImei(Context ctx) {
        String imei = "";

        if (null != ctx) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Reading telephony identifiers needs the phone-state permission at run time.
            imei = telephonyManager.getDeviceId();
        }
        return imei;

    }

    /**
     * 获取手机IMSI号
     */
    public static final String getImsi(Context ctx) {
        String imsi = "";
        if (null != ctx) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }
        return imsi;
    }

    /**
     * 获取SIM卡号
     */
    public static final String getSimSerial(Context ctx) {
        String simSerial = "";
        if (null != ctx) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = telephonyManager.getSimSerialNumber();
        }
        return simSerial;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {

        String result = "";
        try {

            // Build.MODEL is a static field; the catch only guards the read and keeps the empty
            // default.
            result = android.os.Build.MODEL;

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {

        String result = "";
        try {

            result = android.os.Build.BRAND;

        } catch (Exception e) {

        }

        return result;
    }


    /**
     * 获取本机MAC地址
     */
    public static String getWifiMacAddress(Context ctx) {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A missing Wi-Fi service or missing connection info throws inside the try and leaves
            // the empty default.
            macAddress = info.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;

    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context ctx) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;

    }

    /**
     * 获取蓝牙MAC地址
     */
    public static String getBluetoothAddress(Context ctx) {
        String blueAddress = "";
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught and the empty default is returned.
            blueAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
        } catch (Exception e) {
        }
        return blueAddress;
    }
}
