/*
 * Keeps at most one ToneGenerator alive in a shared player. play stops and releases any current
 * tone before starting a new one, and stop frees it.
 */
package com.nordenex.imsdk.imkit.avchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the call tones (ringing, connecting, busy) until stopped; one player for the app.
 */
public class AVChatSoundPlayer {
    public enum RingerTypeEnum {
        CONNECTING, RING, PEER_BUSY
    }

    private static AVChatSoundPlayer instance;
    private ToneGenerator tone;

    public static synchronized AVChatSoundPlayer instance(Context context) {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        // Plays at volume 80 out of 100 on the voice call stream. CONNECTING and RING both get the
        // ringtone; only PEER_BUSY gets the busy tone.
        tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        tone.startTone(type == RingerTypeEnum.PEER_BUSY ? ToneGenerator.TONE_SUP_BUSY : ToneGenerator.TONE_SUP_RINGTONE);
    }

    public synchronized void stop() {
        if (tone != null) {
            tone.stopTone();
            tone.release();
            // Clearing the field makes a second stop call a no-op.
            tone = null;
        }
    }
}
