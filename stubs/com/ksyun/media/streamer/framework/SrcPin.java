// Stand-in for the KSYun streamer's SrcPin: the output end of a media pipeline stage. Nothing is connected to it
// here, so it only keeps the last format it was told.
package com.ksyun.media.streamer.framework;

/** Sends formats and frames to the next pipeline stage. */
public class SrcPin<T> {

    private Object format;

    public void onFormatChanged(Object format) {
        this.format = format;
    }

    public void onFrameAvailable(T frame) {
    }
}
