// Stand-in for the KSYun streamer's GLRender: the pusher's GL render context.
package com.ksyun.media.streamer.util.gles;

/** The GL context the video filters run in. */
public class GLRender {
}
