/*
 * Picks the frame size closest to a requested width and height, and supplies the distance-based
 * comparator base that other scorers such as the fps comparator extend; a lower distance sorts
 * first.
 */
package com.netease.nrtc.video.capture;

import com.netease.nrtc.base.FrameSize;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ProfileMatcher {
    public static FrameSize findNearest(List sizes, final int width, final int height) {
        // Distance is the sum of the absolute width and height differences, so 640x480 against a
        // 640x360 request scores 120; an empty list makes Collections.min throw.
        return (FrameSize) Collections.min(sizes, new DistanceComparator((byte) 0) {
            @Override
            final int distance(Object object) {
                FrameSize size = (FrameSize) object;
                return Math.abs(width - size.width) + Math.abs(height - size.height);
            }
        });
    }

    static abstract class DistanceComparator implements Comparator {
        abstract int distance(Object obj);

        private DistanceComparator() {
        }

        // Lets subclasses outside this class reach the private constructor.
        DistanceComparator(byte tag) {
            this();
        }

        @Override
        public int compare(Object a, Object b) {
            return distance(a) - distance(b);
        }
    }
}
