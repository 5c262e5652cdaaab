/*
 * Scores an fps range by its distance from a target rate so a comparator can pick the closest
 * range; the target is multiplied by 1000 to match the range's units.
 */
package com.netease.nrtc.video.capture;

public final class FpsDistanceComparator
    extends ProfileMatcher.DistanceComparator
{
    final int fps;

    public FpsDistanceComparator(int fps)
    {
        super((byte) 0);
        this.fps = fps;
    }

    @Override
    final int distance(Object o)
    {
        VideoFormat.FpsRange fpsRange = (VideoFormat.FpsRange)o;
        return penalty(fpsRange.min, 8000, 4) + penalty(
                Math.abs(this.fps * 1000 - fpsRange.max), 5000, 3);
    }

    /**
     * Past the threshold the excess is weighted by the multiplier: a min of 10000 gives 8000 + 4 *
     * 2000 = 16000.
     */
    private static int penalty(int distance, int threshold, int multiplier)
    {
        if (distance >= threshold) {
            return threshold + multiplier * (distance - threshold);
        }
        return distance;
    }
}
