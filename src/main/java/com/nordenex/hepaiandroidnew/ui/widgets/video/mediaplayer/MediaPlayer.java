package com.nordenex.hepaiandroidnew.ui.widgets.video.mediaplayer;

/**
 * The framework's media player with the listener types SuperTextureView reports through: prepared,
 * completed, started, paused and buffered percentage.
 */
public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnBufferingListener {
        void onBuffering(int bufferPercent);
    }
}
