// Stand-in for RongCloud's MessageHandler: a per-type hook the client runs on a message's content
// before it is sent (encodeMessage) and after it is read (decodeMessage).
package io.rong.message;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MessageHandler {
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void decodeMessage(Message message, MessageContent content) {
    }

    public void encodeMessage(Message message) {
    }
}
