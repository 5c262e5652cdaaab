// Stand-in for the KSYun streamer's ImgTexFilterBase: a video filter working on textures.
package com.ksyun.media.streamer.filter.imgtex;

/** A texture filter on the pushed video. */
public abstract class ImgTexFilterBase extends ImgFilterBase {
}
