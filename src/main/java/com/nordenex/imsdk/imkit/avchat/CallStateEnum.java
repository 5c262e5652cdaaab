package com.nordenex.imsdk.imkit.avchat;

/**
 * State of a call on the call screen: calling out or in, connecting, or talking, each in audio or
 * video mode.
 */
public enum CallStateEnum {
    INVALID,
    OUTGOING_AUDIO_CALLING,
    INCOMING_AUDIO_CALLING,
    AUDIO_CONNECTING,
    AUDIO,
    OUTGOING_AUDIO_TO_VIDEO,
    INCOMING_AUDIO_TO_VIDEO,
    OUTGOING_VIDEO_CALLING,
    INCOMING_VIDEO_CALLING,
    VIDEO_CONNECTING,
    VIDEO;

    public static boolean isAudioMode(CallStateEnum state) {
        return state != null && state.ordinal() >= OUTGOING_AUDIO_CALLING.ordinal()
                && state.ordinal() <= INCOMING_AUDIO_TO_VIDEO.ordinal();
    }

    public static boolean isVideoMode(CallStateEnum state) {
        return state != null && state.ordinal() >= OUTGOING_VIDEO_CALLING.ordinal();
    }
}
