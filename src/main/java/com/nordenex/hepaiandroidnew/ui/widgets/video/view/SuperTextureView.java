/*
 * Owns one MediaPlayer per setVideoPath call and a Surface built from this view's SurfaceTexture,
 * and joins them whichever arrives first. prepared gates the player queries and commands, so calls
 * before preparation return 0 or are dropped. The exception is start, which sets startWhenPrepared
 * and runs once onPrepared fires. stopPlayback releases the player and resets the flags, and
 * setVideoPath calls it first, so a new path discards the old player's state. The framework's
 * callbacks are forwarded to listeners typed with this package's MediaPlayer subclass.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.nordenex.hepaiandroidnew.ui.widgets.video.mediaplayer.MediaPlayer;

import java.io.IOException;

/**
 * Texture view that plays a video path with its own MediaPlayer and tells the listeners when the
 * video is prepared, starts, pauses, buffers and completes. start before prepared plays as soon
 * as it is.
 */
public class SuperTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private Surface surface;
    /**
     * prepared is true only while a player exists, because stopPlayback nulls the player and
     * clears this flag together. The methods that check it can therefore use player without a null
     * check.
     */
    private boolean prepared;
    /**
     * start sets this before preparation; pause and stopPlayback clear it.
     */
    private boolean startWhenPrepared;
    /**
     * This holds the last percent from the buffering callback and returns to 0 after stopPlayback.
     */
    private int downPercentage;

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnStartListener startListener;
    private MediaPlayer.OnPauseListener pauseListener;
    private MediaPlayer.OnBufferingListener bufferingListener;

    public SuperTextureView(Context context) {
        this(context, null);
    }

    public SuperTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // Releasing the previous player first keeps its prepared state and pending start from
        // applying to the new path.
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer();
        // mp is captured so the callbacks pass the subclass instance that this package's listener
        // types expect, rather than the framework's parameter.
        player = mp;
        mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer p) {
                // onPrepared arrives some time after prepareAsync returns. The listener is told
                // before a deferred start begins playback.
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer p) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer p, int percent) {
                downPercentage = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBuffering(percent);
                }
            }
        });
        try {
            mp.setDataSource(path);
            // If no surface exists yet, onSurfaceTextureAvailable attaches it once the texture is
            // ready.
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            // A failed setup releases the player, so player is null and a later start returns at
            // once.
            stopPlayback();
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        player.start();
        if (startListener != null) {
            startListener.onStart();
        }
    }

    public void pause() {
        // A pause before preparation cancels a pending start. The pause listener fires only when
        // playback was actually running.
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            if (pauseListener != null) {
                pauseListener.onPause();
            }
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        downPercentage = 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        // Returns 0 until prepared, for example while a network stream is still loading.
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        // A seek before preparation is dropped, not queued the way start is.
        if (prepared) {
            player.seekTo(position);
        }
    }

    /** Percentage of the video buffered so far. */
    public int getDownPercentage() {
        return downPercentage;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnStartListener(MediaPlayer.OnStartListener listener) {
        startListener = listener;
    }

    public void setOnPauseListener(MediaPlayer.OnPauseListener listener) {
        pauseListener = listener;
    }

    public void setOnBufferingListener(MediaPlayer.OnBufferingListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a player created later by setVideoPath can be given it.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released so it no longer renders into it.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself. A later
        // onSurfaceTextureAvailable then builds a new Surface and reattaches the player.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
