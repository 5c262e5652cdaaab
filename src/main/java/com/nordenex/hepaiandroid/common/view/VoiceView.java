/*
 * Text view that shows a duration in seconds and toggles playback of the recording at voiceUrl on
 * each tap. A tap while playing releases the player. Otherwise a new MediaPlayer is built,
 * prepared in the background and started once prepared. The single player field is shared by
 * onClick, the completion listener and stopVoice; stopVoice releases the player and clears the
 * field, so isPlaying falls back to false.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A voice note: shows its length in seconds and plays or stops the recording from its URL when
 * tapped.
 */
public class VoiceView extends TextView implements View.OnClickListener {

    private String voiceUrl;
    private MediaPlayer player;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /** Length of the recording in seconds. */
    public void setVoiceTime(Long seconds) {
        // A null length shows as 0, and 5 shows as 5 followed by a double quote.
        setText((seconds == null ? 0 : seconds) + "\"");
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopVoice() {
        if (player != null) {
            // Clearing the field after release keeps isPlaying from querying a released player.
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            stopVoice();
            return;
        }
        if (voiceUrl == null) {
            return;
        }
        try {
            // A player still preparing is not playing, so a second tap lands here and releases it
            // before a new one takes the field.
            stopVoice();
            player = new MediaPlayer();
            player.setDataSource(voiceUrl);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation of the remote source runs off the UI thread, and the prepared listener
            // starts playback, so the tap returns at once.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad URL or state error from setDataSource leaves no half-built player behind.
            stopVoice();
        }
    }
}
