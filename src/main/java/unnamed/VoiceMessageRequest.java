/*
 * Adapts a HepVoiceMessage to VoicePlayTask, supplying its duration and temporary URI for
 * playback.
 */
package unnamed;

import android.net.Uri;

import com.nordenex.imsdk.entity.HepVoiceMessage;

public class VoiceMessageRequest implements VoicePlayTask {

    private HepVoiceMessage message;

    public VoiceMessageRequest(HepVoiceMessage message) {
        this.message = message;
    }

    @Override
    public long getDuration() {
        return message.getDuration();
    }

    @Override
    public Uri getUri() {
        return message.getTmpUri();
    }

    public HepVoiceMessage getMessage() {
        return message;
    }

    @Override
    public boolean isSameAs(VoicePlayTask another) {
        // Two requests match only when the other is also a VoiceMessageRequest whose message is
        // equal. A null argument fails isInstance and gives false.
        if (VoiceMessageRequest.class.isInstance(another)) {
            return message.equals(((VoiceMessageRequest) another).getMessage());
        }
        return false;
    }
}
