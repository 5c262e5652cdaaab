package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time. A new request stops the current one, and asking for the same
 * voice again acts as a toggle to stop it.
 */
public class VoicePlayManager {

    // Posts the delayed playback start on the main thread.
    private Handler handler = new Handler(Looper.getMainLooper());

    // The voice that is playing or about to play
    private VoicePlayTask currentVoice;
    private AudioPlayer player;
    private int streamType;
    /**
     * Holds one of the PlayState values. Only the callbacks from the current player change it.
     */
    private int state;

    interface PlayState {
        // the player is idle
        int STATE_IDLE = 0;
        // the player is starting
        int STATE_STARTING = 1;
        // the player is playing
        int STATE_PLAYING = 2;
    }

    static class Holder {
        static VoicePlayManager INSTANCE = new VoicePlayManager();

        private Holder() {
        }
    }

    private VoicePlayManager() {
    }

    public static VoicePlayManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Forwards the player's events for a single play session. Each bridge holds its own player, so
     * events from a replaced player are ignored by isActiveSession().
     */
    class PlayerCallbackBridge implements PlayerCallback {
        private AudioPlayer player;
        private VoicePlayCallback listener;
        private VoicePlayTask voice;

        public PlayerCallbackBridge(AudioPlayer player, VoicePlayTask voice) {
            this.player = player;
            this.voice = voice;
        }

        public void setListener(VoicePlayCallback listener) {
            this.listener = listener;
        }

        private boolean isActiveSession() {
            return player == VoicePlayManager.this.player;
        }

        @Override
        public void onPrepared() {
            if (isActiveSession()) {
                state = PlayState.STATE_PLAYING;
            }
        }

        @Override
        public void onCompletion() {
            // Completion, focus loss and errors all end the session in the same way.
            release();
        }

        @Override
        public void onSpeakerChanged(boolean open) {

        }

        @Override
        public void onFocusLost() {
            release();
        }

        @Override
        public void onError() {
            release();
        }

        @Override
        public void onProgress(long progress) {
            if (isActiveSession()) {
                if (null != listener) {
                    listener.onProgress(voice, progress);
                }
            }
        }

        /**
         * Resets the manager to idle and reports onStop only once per session. The first call
         * clears the player, so later calls fail the session check.
         */
        private void release() {
            if (isActiveSession()) {
                player.setCallback(null);
                // This null is written to the manager's field, since the bridge's own field is
                // shadowed here. That makes the session check fail from now on.
                player = null;
                state = PlayState.STATE_IDLE;
                if (null != listener) {
                    listener.onStop(voice);
                }
            }
        }
    }

    // Starts the playback after a short delay.
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.play(streamType, currentVoice.getUri());
            }
        }
    };

    private VoicePlayCallback listener;

    /**
     * Play a voice message
     * @param voice the voice to play
     * @param streamType the stream type of AudioManager
     * @param callback the callback
     * @return true if the playback was scheduled
     */
    public boolean play(final VoicePlayTask voice, int streamType, VoicePlayCallback callback) {

        // A voice with no URI is rejected before the current playback is touched.
        if (null == voice.getUri()) {
            return false;
        }
        // Stops the current playback; asking for the same voice again only stops it.
        if (isActive()) {
            stop();
            if (currentVoice.isSameAs(voice)) {
                return false;
            }
        }

        // The new player is set up completely before the start is scheduled and listeners are
        // told.
        state = PlayState.STATE_IDLE;
        this.currentVoice = voice;
        this.streamType = streamType;
        this.listener = callback;
        player = new AudioPlayer(ToastUtils3.getContext());
        PlayerCallbackBridge callbackBridge = new PlayerCallbackBridge(player, voice);
        callbackBridge.setListener(listener);
        player.setCallback(callbackBridge);

        // Playback starts 500 ms later. Until then, stop() can cancel it without the player ever
        // opening the file.
        handler.postDelayed(progressTask, 500);
        state = PlayState.STATE_STARTING;
        if (null != listener) {
            listener.onStart(voice);
        }

        return true;
    }

    /**
     * Tells if the message is currently playing or about to play
     * @param voice the voice
     * @return true if the voice is playing or starting
     */
    public boolean isCurrent(VoicePlayTask voice) {
        return isActive() && this.currentVoice.isSameAs(voice);
    }

    /**
     * Stop the playing the current message if any
     */
    public void stop() {
        // While playing, stopping goes through the player. Its onFocusLost callback then resets
        // the state and reports onStop.
        if (state == PlayState.STATE_PLAYING) {
            player.stop();
        } else if (state == PlayState.STATE_STARTING) {
            handler.removeCallbacks(progressTask);
            player.setCallback(null);
            player.stop();
            // The state stays STARTING, but isActive() is false once player is null.
            player = null;
            if (null != listener) {
                listener.onStop(currentVoice);
            }
        }
    }

    private boolean isActive() {
        return null != player &&
                (state == PlayState.STATE_PLAYING
                || state == PlayState.STATE_STARTING);
    }
}
