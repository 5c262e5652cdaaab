package unnamed;

import android.content.Context;

import io.rong.message.MessageHandler;

/**
 * Message handler of HepVoiceMessage (voice messages): the content needs no preparing before it is sent or
 * after it is read.
 */
public class VoiceMessageHandler extends MessageHandler {
    public VoiceMessageHandler(Context context) {
        super(context);
    }
}
