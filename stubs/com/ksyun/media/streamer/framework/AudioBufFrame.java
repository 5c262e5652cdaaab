// Stand-in for the KSYun streamer's AudioBufFrame: one frame of raw audio.
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

/** Audio data with its format and timestamp. */
public class AudioBufFrame {

    public final AudioBufFormat format;
    public final ByteBuffer buf;
    public final long pts;

    public AudioBufFrame(AudioBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
