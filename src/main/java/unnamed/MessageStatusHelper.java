package unnamed;

import com.nordenex.imsdk.entity.HepMessage;

/**
 * Keeps the chat list in step with a message whose upload moved on: the changed message is posted
 * again, as a stored message is, so that its item shows the new content or status.
 */
public class MessageStatusHelper {

    public static void updateMessageContent(HepMessage message) {
        EventBus2.getDefault().post(message);
    }

    /**
     * The message counts as sent from now on.
     */
    public static void markSent(HepMessage message) {
        message.setSentStatus(HepMessage.SentStatus.SENT);
        MessageLogger.recordSendStatus(message.getMessageId(), HepMessage.SentStatus.SENT.getCode());
        EventBus2.getDefault().post(message);
    }
}
