/*
 * Reduces Android connectivity state to coarse level codes for the bitrate code: 10 Ethernet, 20
 * Wi-Fi, 30 4G, 40 3G, 50 2G, 60 Bluetooth, 70 no connection and 0 unknown. Larger codes among 10
 * to 50 are slower links. levelName gives each code a display string, and getNetworkType takes a
 * one-time snapshot rather than monitoring.
 */
package com.netease.nrtc.utility.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Network;
import android.telephony.TelephonyManager;

import com.netease.nrtc.base.Compat;

public final class NetworkTypes {
    /**
     * The connection check comes first, so a disconnected network is 70 whatever its type.
     */
    static int levelOf(final NetworkState networkState) {
        if (!networkState.connected) {
            return 70;
        }
        final int type = networkState.type;
        final int subtype = networkState.subtype;
        // WiMAX and LTE keep the 4G level
        int n = 30;
        // Types follow ConnectivityManager: 1 Wi-Fi, 6 WiMAX, 0 mobile, 7 Bluetooth, 9 Ethernet.
        // Mobile subtypes follow TelephonyManager, e.g. HSPA (10) gives 40 and EDGE (2) gives 50.
        switch (type) {
            case 1: {
                n = 20;
                break;
            }
            case 6: {
                break;
            }
            case 0: {
                switch (subtype) {
                    default: {
                        // Mobile subtypes not listed, such as NR (20), become 0, which
                        // BitrateLimits handles with its 2G fallback.
                        n = 0;
                        break;
                    }
                    case 13: {
                        break;
                    }
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11: {
                        n = 50;
                        break;
                    }
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15: {
                        n = 40;
                        break;
                    }
                }
                break;
            }
            case 7: {
                n = 60;
                break;
            }
            case 9: {
                n = 10;
                break;
            }
            default: {
                n = 0;
                break;
            }
        }
        return n;
    }

    public static int getNetworkType(final Context context) {
        // Builds a new provider on each call and reads the active network once.
        return levelOf(new NetworkInfoProvider(context).getActiveNetwork());
    }

    public static String getNetworkOperator(final Context context) {
        String networkOperator = null;
        // Returns null when there is no telephony service; otherwise it is whatever the platform
        // reports, which may be empty.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            networkOperator = telephonyManager.getNetworkOperator();
        }
        return networkOperator;
    }

    /**
     * Codes without a case, 0 included, give "UNKNOWN".
     */
    public static String levelName(final int networkLevel) {
        String s = null;
        switch (networkLevel) {
            default: {
                s = "UNKNOWN";
                break;
            }
            case 50: {
                s = "2G";
                break;
            }
            case 40: {
                s = "3G";
                break;
            }
            case 30: {
                s = "4G";
                break;
            }
            case 20: {
                s = "WIFI";
                break;
            }
            case 10: {
                s = "ETHERNET";
                break;
            }
            case 60: {
                s = "BLUETOOTH";
                break;
            }
            case 70: {
                s = "NONE";
                break;
            }
        }
        return s;
    }

    @SuppressLint({"NewApi"})
    static long getNetworkHandle(final Network network) {
        // Below API 23 the Network string is parsed as the numeric network id; a non-numeric
        // string throws NumberFormatException.
        return Compat.isAtLeast(23) ? network.getNetworkHandle() : Integer.parseInt(network.toString());
    }
}
