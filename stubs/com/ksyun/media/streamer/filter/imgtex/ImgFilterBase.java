// Stand-in for the KSYun streamer's ImgFilterBase: a video image filter; it keeps its beauty settings.
package com.ksyun.media.streamer.filter.imgtex;

/** A filter on the pushed video. */
public abstract class ImgFilterBase {

    /** Told when a filter fails. */
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int error);
    }

    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    public boolean isGrindRatioSupported() {
        return false;
    }

    public boolean isWhitenRatioSupported() {
        return false;
    }

    public boolean isRuddyRatioSupported() {
        return false;
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
