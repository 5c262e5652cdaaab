/*
 * Chooses video quality levels and encoder mode from device class, SoC, capabilities, network type
 * and frame size. The level selectors map device buckets through getDefaultScale, and
 * selectProfileLevel then caps the result by network type; selectEncoderLevel returns 1 when
 * hardware encoding is not chosen. The two static flags change how hardware support is probed, and
 * the setters switch hardware encoding or decoding on or off directly.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.utility.Capabilities;
import com.netease.nrtc.utility.DeviceInfo;
import com.netease.nrtc.utility.DeviceLevel;
import com.netease.nrtc.utility.network.NetworkTypes;
import com.netease.nrtc.video.codec.HardwareCodecs;
import com.netease.nrtc.video.device.CodecLevelMapper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EncoderSelector {
    /**
     * When set, selection enables hardware encoding before asking whether it is supported, instead
     * of applying the size or network conditions.
     */
    public static AtomicBoolean hardwareBlocked;
    public static AtomicBoolean hardwareDecodeBlocked;

    /**
     * Whiteboard sharing returns 11 directly; otherwise device bucket 4 or 5, for example, gives
     * getDefaultScale(3) = 5, and an unlisted bucket gives 8.
     */
    public static int selectVideoLevel(boolean whiteboardSharing) {
        if (whiteboardSharing) {
            return 11;
        }
        switch (DeviceLevel.level()) {
            case 2:
            case 3:
                return getDefaultScale(2);
            case 4:
            case 5:
                return getDefaultScale(3);
            case 1:
                return getDefaultScale(1);
            default:
                return getDefaultScale(4);
        }
    }

    public static boolean isHighLevel(int level) {
        switch (level) {
            case 4:
                return true;
            default:
                return false;
        }
    }

    public static int selectEncoderLevel(Context context, int width, int height) {
        int rawLevel = 4;
        boolean go = false;
        DeviceInfo info = DeviceInfo.getInstance();
        boolean isKnownSoc = info.hasSoc && !TextUtils.isEmpty(info.socName);
        // A known SoC name decides the level alone and skips every capability and hardware check.
        if (isKnownSoc) {
            rawLevel = CodecLevelMapper.levelFor(DeviceInfo.getInstance().socName);
        } else if (!Capabilities.hasCapability(4L)) {
            if (hardwareBlocked.get()) {
                HardwareCodecs.enableEncoding();
                go = HardwareCodecs.isEncodingSupported();
            } else {
                long pixels = width * height;
                // Hardware is tried only above 230400 pixels, and then only if the frame has at
                // least 409920 pixels, the device level is below 7 or the network type is 10;
                // 640x480 (307200) on device level 8 over another network leaves go false and
                // yields 1.
                if (pixels > 230400L
                    && (pixels <= 230400L
                        || pixels >= 409920L
                        || DeviceLevel.level() < 7
                        || NetworkTypes.getNetworkType(context.getApplicationContext()) == 10)) {
                    go = HardwareCodecs.isEncodingSupported();
                }
            }
            if (!go) {
                rawLevel = 1;
            }
        }
        return rawLevel;
    }

    public static int selectProfileLevel(Context context, boolean whiteboardSharing) {
        int level;
        switch (DeviceLevel.level()) {
            case 2:
            case 3:
                level = getDefaultScale(2);
                break;
            case 4:
            case 5:
                level = getDefaultScale(2);
                break;
            case 6:
            case 7:
                level = getDefaultScale(4);
                break;
            case 8:
            case 9:
            case 10:
                // The top device buckets reach scale 10 only when hardware encoding is supported
                // and either was enabled first or the network type is 10 or 20; otherwise they get
                // 8.
                boolean z = false;
                if (hardwareBlocked.get()) {
                    HardwareCodecs.enableEncoding();
                    z = HardwareCodecs.isEncodingSupported();
                } else {
                    int netType = NetworkTypes.getNetworkType(context.getApplicationContext());
                    if (netType == 10 || netType == 20) {
                        z = HardwareCodecs.isEncodingSupported();
                    }
                }
                level = z ? getDefaultScale(5) : getDefaultScale(4);
                break;
            case 1:
                level = getDefaultScale(1);
                break;
            default:
                level = getDefaultScale(4);
                break;
        }
        int nwType = NetworkTypes.getNetworkType(context.getApplicationContext());
        // Off network types 10 and 20, anything above 8 drops to 8, or to 5 while whiteboard
        // sharing; device bucket 9 with hardware support over another network therefore ends at 8.
        if (level > getDefaultScale(4) && nwType != 10 && nwType != 20) {
            level = whiteboardSharing ? getDefaultScale(3) : getDefaultScale(4);
        }
        if (level > getDefaultScale(5)) {
            level = whiteboardSharing ? getDefaultScale(4) : getDefaultScale(5);
        }
        return level;
    }

    /**
     * Buckets the pixel count into levels 1 to 5; 640x480 = 307200 is at or below 409920 and gives
     * 4, and every size above 409920 gives 5.
     */
    public static int computeLevel(int width, int height) {
        Preconditions.checkArgument(width * height > 0);
        int level;
        long pixels = width * height;
        if (pixels <= 38400L) {
            level = 1;
            return level;
        }
        if (pixels <= 153600L) {
            level = 2;
            return level;
        }
        if (pixels <= 230400L) {
            level = 3;
            return level;
        }
        if (pixels <= 409920L) {
            level = 4;
            return level;
        }
        if (pixels <= 921600L) {
            level = 5;
            return level;
        }
        level = 5;
        return level;
    }

    /**
     * Inputs 1 to 5 map to 2, 4, 5, 8 and 10; any other input comes back as 8.
     */
    private static int getDefaultScale(int level) {
        int scale = 8;
        switch (level) {
            case 1:
                scale = 2;
                break;
            case 2:
                scale = 4;
                break;
            case 3:
                scale = 5;
                break;
            case 4:
                scale = 8;
                break;
            case 5:
                scale = 10;
                break;
        }
        return mapLevelToScale(level, scale);
    }

    /**
     * Levels 1 to 5 return a fixed scale regardless of the scale argument, which is returned only
     * for other levels.
     */
    public static int mapLevelToScale(int level, int scale) {
        switch (level) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 8;
            case 5:
                return 10;
            default:
                break;
        }
        return scale;
    }

    public static void setHardwareEncoding(boolean force) {
        if (force) {
            HardwareCodecs.enableEncoding();
            return;
        }
        HardwareCodecs.disableEncoding();
    }

    public static void setHardwareDecoding(boolean force) {
        if (force) {
            HardwareCodecs.enableDecoding();
            return;
        }
        HardwareCodecs.disableDecoding();
    }
}
