// Stand-in for the KSYun player's KSYMediaPlayer: nothing is decoded or shown here. It keeps its source and
// settings, and calls its listeners back, on the main thread, as a player that opened the stream would: prepared
// after prepareAsync (and after reload), then rendering started on start.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The KSYun media player. */
public class KSYMediaPlayer implements IMediaPlayer {

    /** Decoder choice. */
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    /** Builds a player. */
    public static class Builder {

        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean playing;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public void setDataSource(String path) throws java.io.IOException {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void reload(String path, boolean flushBuffer) {
        dataSource = path;
        prepareAsync();
    }

    public void start() {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
    }

    public void softReset() {
        reset();
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Does nothing in this stub, unlike the KSYun player, which moves playback to the given
     * position.
     */
    public void seekTo(int msec) {
    }

    /**
     * Always 0 in this stub, unlike the KSYun player, which reports the playback position in
     * milliseconds.
     */
    public long getCurrentPosition() {
        return 0;
    }

    /**
     * Always 0 here, whereas the KSYun player reports the stream's length once prepared.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Width and height are always 0 in this stub, while the KSYun player gives the decoded video's
     * size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * Ignored here, so nothing is drawn on the holder, unlike the KSYun player.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void setKeepInBackground(boolean keep) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
