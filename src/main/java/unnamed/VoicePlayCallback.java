package unnamed;

/**
 * Receives the play events of a voice. onStart comes as soon as playback is scheduled, and onStop
 * comes once per session.
 */
public interface VoicePlayCallback {

    /**
     * Called when the playing starts
     * @param voice the voice
     */
    void onStart(VoicePlayTask voice);

    /**
     * Called when the playing progresses
     * @param voice the voice
     * @param timeElapsedMillis the current playback position
     */
    void onProgress(VoicePlayTask voice, long timeElapsedMillis);

    /**
     * Called when the playing stops
     */
    void onStop(VoicePlayTask voice);
}
