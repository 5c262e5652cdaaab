// Stand-in for the KSYun player's IMediaPlayer: the player interface and its listeners.
package com.ksyun.media.player;

/** A media player. */
public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    /** Told when the source is ready to play. */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    /** Told when playback reaches the end. */
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /** Told about playback errors. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /** Told about playback events. */
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** Told how much has been buffered. */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    /** Told when a seek ends. */
    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
