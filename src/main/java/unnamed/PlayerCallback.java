package unnamed;

/**
 * Playback events that AudioPlayer reports to its single registered listener.
 */
public interface PlayerCallback {
    void onPrepared();

    void onCompletion();

    void onSpeakerChanged(boolean open);

    void onFocusLost();

    /**
     * 播放出错
     */
    void onError();

    void onProgress(long timeElapsedMillis);
}
