// Stand-in for the KSYun streamer's ImgTexMixer: mixes video layers; keeps the preview mirror setting.
package com.ksyun.media.streamer.filter.imgtex;

/** Mixes the pusher's video layers. */
public class ImgTexMixer {

    private boolean previewMirror;

    public void setPreviewMirror(int index, boolean mirror) {
        previewMirror = mirror;
    }
}
