package unnamed;

import android.content.Context;

import io.rong.message.MessageHandler;

/**
 * Message handler of HepAVMessage (call messages): the content needs no preparing before it is sent or
 * after it is read.
 */
public class AVMessageHandler extends MessageHandler {
    public AVMessageHandler(Context context) {
        super(context);
    }
}
