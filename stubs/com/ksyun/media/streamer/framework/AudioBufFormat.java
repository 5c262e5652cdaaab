// Stand-in for the KSYun streamer's AudioBufFormat: the format of raw audio frames.
package com.ksyun.media.streamer.framework;

/** Sample rate, frame size and sample format of audio frames. */
public class AudioBufFormat {

    public final int sampleRate;
    public final int samplesPerFrame;
    public final int sampleFormat;

    public AudioBufFormat(int sampleRate, int samplesPerFrame, int sampleFormat) {
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        this.sampleFormat = sampleFormat;
    }
}
