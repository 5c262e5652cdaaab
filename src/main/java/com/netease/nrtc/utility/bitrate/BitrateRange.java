/*
 * Carries a minimum, initial and maximum bitrate, with Checks.check validating their order. The
 * two-argument form sets the initial value to 80% of max, raised to min if lower: min 10000, max
 * 12000 gives 9600, raised to 10000.
 */
package com.netease.nrtc.utility.bitrate;

import com.netease.nrtc.base.Checks;

public final class BitrateRange {
    public BitrateRange(final int min, final int max) {
        Checks.check(max >= min);
        this.max = max;
        this.min = min;
        this.init = max * 80 / 100;
        if (this.init < min) {
            this.init = min;
        }
    }

    public BitrateRange(final int min, final int initial, final int max) {
        Checks.check(min <= max && initial >= min && initial <= max);
        this.min = min;
        this.max = max;
        this.init = initial;
    }

    @Override
    public final String toString() {
        return "[min:" + this.min + ", init:" + this.init + ", max:" + this.max + "]";
    }

    public int min;
    public int init;
    public int max;
}
