/*
 * Maps quality levels 1 to 11 to fixed frame sizes, all at 15 fps, building the table once on the
 * first lookup.
 */
package com.netease.nrtc.video.engine;

import android.util.SparseArray;

public final class ResolutionTable
{
    private static SparseArray profiles = null;

    public static VideoProfile getProfile(int level) {
        initProfiles();
        // Levels outside 1 to 11, including 0 and negatives, fall back to level 4, which is
        // 480x320.
        if ((level <= 0) || (level > 11)) {
            return ((VideoProfile)profiles.get(4));
        }
        return ((VideoProfile)profiles.get(level));
    }

    /**
     * Synchronized and null-checked so that concurrent first calls build the table only once.
     */
    private static synchronized void initProfiles() {
        if (profiles == null) {
            profiles = new SparseArray();
            profiles.put(1, new VideoProfile(176, 144, 15));
            profiles.put(2, new VideoProfile(240, 160, 15));
            profiles.put(3, new VideoProfile(320, 240, 15));
            profiles.put(4, new VideoProfile(480, 320, 15));
            profiles.put(5, new VideoProfile(640, 360, 15));
            profiles.put(6, new VideoProfile(640, 480, 15));
            profiles.put(7, new VideoProfile(720, 480, 15));
            profiles.put(8, new VideoProfile(854, 480, 15));
            profiles.put(9, new VideoProfile(960, 720, 15));
            profiles.put(10, new VideoProfile(1280, 720, 15));
            profiles.put(11, new VideoProfile(1920, 1080, 15));
        }
    }
}
