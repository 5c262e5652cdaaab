// Stand-in for the KSYun streamer's AudioReverbFilter: a reverb effect on the pushed audio.
package com.ksyun.media.streamer.filter.audio;

/** Audio reverb, by level. */
public class AudioReverbFilter {

    public static final int AUDIO_REVERB_LEVEL_1 = 1;

    private int reverbLevel;

    public void setReverbLevel(int level) {
        reverbLevel = level;
    }
}
