/*
 * Holds audio bitrate limits for each network class, the selected minimum and maximum, and the
 * down and up weights. setBitrateLimits fills the per-class table, with every minimum fixed at
 * 10000. setNetworkType copies one class's pair into maxBitrate and minBitrate, taking 2000 off
 * the minimum when weightMode is 4. BandwidthController also writes these package-level fields
 * directly and serializes access through its own monitor.
 */
package com.netease.nrtc.utility.bitrate;

import com.netease.nrtc.engine.rawapi.RtcConfig;

final class BitrateLimits {
    BitrateLimits() {
        this.networkType = 20;
        this.weightMode = 4;
        this.lowBitrateFlag = false;
        // No class is selected here, so maxBitrate and minBitrate stay zero until setNetworkType
        // runs.
        this.setBitrateLimits(10, 10, 14000, 20000, 20000, 26000);
    }

    /**
     * Only the maxima vary with input; the selected pair keeps its old values until setNetworkType
     * is called again.
     */
    final void setBitrateLimits(int down, int up, int max_2G, int max_3G, int max_4G, int max_Wifi) {
        final int minBitrate = 10000;
        this.downWeight = down;
        this.upWeight = up;
        int min2G = minBitrate;
        this.maxBitrate2G = max_2G;
        this.minBitrate2G = min2G;
        int min3G = minBitrate;
        this.maxBitrate3G = max_3G;
        this.minBitrate3G = min3G;
        final int min4G = min3G;
        this.maxBitrate4G = max_4G;
        this.minBitrate4G = min4G;
        int minWifi = min4G;
        this.maxBitrateWifi = max_Wifi;
        this.minBitrateWifi = minWifi;
    }

    /**
     * Uses the codes from NetworkTypes.levelOf: 50 takes 2G, 40 and 60 take 3G, 30 takes 4G, 10
     * and 20 take Wi-Fi, and any other code, including 0 and 70, falls back to 2G. Example: 40
     * with defaults and weightMode 4 gives max 20000, min 8000.
     */
    final void setNetworkType(final int networkType) {
        switch (networkType) {
            case 50: {
                this.maxBitrate = this.maxBitrate2G;
                this.minBitrate = this.minBitrate2G;
                break;
            }
            case 40:
            case 60: {
                this.maxBitrate = this.maxBitrate3G;
                this.minBitrate = this.minBitrate3G;
                break;
            }
            case 30: {
                this.maxBitrate = this.maxBitrate4G;
                this.minBitrate = this.minBitrate4G;
                break;
            }
            case 10:
            case 20: {
                this.maxBitrate = this.maxBitrateWifi;
                this.minBitrate = this.minBitrateWifi;
                break;
            }
            default: {
                this.maxBitrate = this.maxBitrate2G;
                this.minBitrate = this.minBitrate2G;
                break;
            }
        }
        if (this.weightMode == 4) {
            this.minBitrate -= 2000;
        }
        this.networkType = networkType;
    }

    /**
     * Operation 0 replaces, 1 caps and 2 floors the primary value; a null override or any other
     * operation returns primary, e.g. primary 26000 with operation 2 and value 30000 gives 30000.
     */
    static int applyBitrateOverride(final int primary, final RtcConfig.CodecBitrate codecBitrate) {
        int nEncBPS = primary;
        if (codecBitrate != null) {
            switch (codecBitrate.operation) {
                case 0: {
                    nEncBPS = codecBitrate.value;
                    break;
                }
                case 1: {
                    nEncBPS = Math.min(nEncBPS, codecBitrate.value);
                    break;
                }
                case 2: {
                    nEncBPS = Math.max(nEncBPS, codecBitrate.value);
                    break;
                }
            }
        }
        return nEncBPS;
    }

    int networkType;
    int weightMode;
    boolean lowBitrateFlag;
    int upWeight;
    int downWeight;
    int maxBitrate;
    int minBitrate;
    int maxBitrate2G;
    int minBitrate2G;
    int maxBitrate3G;
    int minBitrate3G;
    int maxBitrate4G;
    int minBitrate4G;
    int maxBitrateWifi;
    int minBitrateWifi;
}
