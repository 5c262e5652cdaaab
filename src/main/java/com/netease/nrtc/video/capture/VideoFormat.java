/*
 * Describes a capture format by width, height and fps range, with value equality so formats can be
 * compared or used as keys; the nested range keeps its bounds in thousandths of a frame per
 * second.
 */
package com.netease.nrtc.video.capture;

import com.netease.nrtc.utility.Capabilities;

public final class VideoFormat {
    public final int width;
    public final int height;
    public final FpsRange fpsRange;
    public int frameRate;

    public VideoFormat(int width, int height, FpsRange range) {
        // frameRate starts at 17 and is replaced by the capability override when that capability
        // is present; it is left out of equals and hashCode, so formats that differ only in frame
        // rate are equal.
        this.frameRate = 17;
        this.width = width;
        this.height = height;
        this.fpsRange = range;
        if (Capabilities.hasCapability(0L)) {
            this.frameRate = Capabilities.getFrameRateOverride();
        }
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height + "@" + this.fpsRange;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof VideoFormat ? width == ((VideoFormat) obj).width && height == ((VideoFormat) obj).height && fpsRange.equals(((VideoFormat) obj).fpsRange) : false;
    }

    @Override
    public final int hashCode() {
        return fpsRange.hashCode() + 1 + (height + (width * 65497)) * 251;
    }

    public static final class FpsRange {
        public int min;
        public int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public final String toString() {
            // Prints the bounds divided by 1000, so a range of 15000 to 30000 shows as
            // [15.0:30.0].
            return "[" + (min / 1000.0F) + ":" + (max / 1000.0F) + "]";
        }

        @Override
        public final boolean equals(Object obj) {
            return obj instanceof FpsRange ? min == ((FpsRange) obj).min && max == ((FpsRange) obj).max : false;
        }

        @Override
        public final int hashCode() {
            return max + 1 + 65537 * min;
        }
    }
}
