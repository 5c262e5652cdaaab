package unnamed;

import android.net.Uri;

/**
 * Represents a voice message that can be played
 */
public interface VoicePlayTask {

    /**
     * Get the duration of the voice
     *
     * @return the duration
     */
    long getDuration();

    /**
     * The location of the voice file
     *
     * @return the URI
     */
    Uri getUri();

    /**
     * Check if this voice is the same as another
     * @param voice the voice to check with
     * @return true if they are the same
     */
    boolean isSameAs(VoicePlayTask voice);
}
