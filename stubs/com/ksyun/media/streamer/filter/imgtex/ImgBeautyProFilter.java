// Stand-in for the KSYun streamer's ImgBeautyProFilter: the beauty filter; it keeps its settings (nothing is filtered).
package com.ksyun.media.streamer.filter.imgtex;

/** Skin smoothing, whitening and ruddiness. */
public class ImgBeautyProFilter extends ImgTexFilterBase {

    @Override
    public boolean isGrindRatioSupported() {
        return true;
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return true;
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return true;
    }
}
