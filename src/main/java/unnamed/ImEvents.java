/*
 * Holds event objects that are each built once with their data and then read through getters; the
 * nested classes share no state. Conversation events keep their type and target id in the
 * ConversationEvent base, which the changed and read events extend without adding fields.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;

import java.util.Arrays;
import java.util.List;

/**
 * Events of the IM layer posted on EventBus2: messages received, sent or deleted, conversations
 * changed or read, login results.
 */
public class ImEvents {

    /**
     * A message to show; left is how many more messages of the same batch follow.
     */
    public static class MessageEvent {
        private final HepMessage message;
        /**
         * Count of messages still to come in the same batch, e.g. 0 for the last one.
         */
        private final int left;

        public MessageEvent(HepMessage message, int left) {
            this.message = message;
            this.left = left;
        }

        public HepMessage getMessage() {
            return message;
        }
    }

    /**
     * A received message whose type is neither stored nor counted.
     */
    public static class MessageReceivedEvent {
        /**
         * The received message, handed on unchanged.
         */
        private final HepMessage message;

        public MessageReceivedEvent(HepMessage message) {
            this.message = message;
        }

        public HepMessage getMessage() {
            return message;
        }
    }

    public static class SystemMessageEvent {
        private final HepMessage message;

        public SystemMessageEvent(HepMessage message) {
            this.message = message;
        }
    }

    public static class SendFailedEvent {
        private final HepMessage message;
        /**
         * The SDK's code for why the send failed, kept with the message that failed.
         */
        private final HepErrorCode errorCode;

        public SendFailedEvent(HepMessage message, HepErrorCode errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }

        public HepMessage getMessage() {
            return message;
        }
    }

    public static class MessagesDeletedEvent {
        private final List<Long> messageIds;

        public MessagesDeletedEvent(Long[] messageIds) {
            // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to
            // that array show through getMessageIds, and add or remove throws
            // UnsupportedOperationException.
            this.messageIds = Arrays.asList(messageIds);
        }

        public List<Long> getMessageIds() {
            // Returns the same list each time, so a subscriber that sets an element changes it for
            // every other reader of the event.
            return messageIds;
        }
    }

    /**
     * Base of the events about one conversation.
     */
    public static class ConversationEvent {
        /**
         * Together with targetId this identifies the conversation the event is about.
         */
        private final HepConversationType conversationType;
        private final String targetId;

        public ConversationEvent(HepConversationType conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }

        public HepConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * Adds nothing to its base; only the class tells subscribers that the conversation changed.
     */
    public static class ConversationChangedEvent extends ConversationEvent {
        public ConversationChangedEvent(HepConversationType conversationType, String targetId) {
            super(conversationType, targetId);
        }
    }

    /**
     * Signals that the conversation was read, again carrying only the base's two fields.
     */
    public static class ConversationReadEvent extends ConversationEvent {
        public ConversationReadEvent(HepConversationType conversationType, String targetId) {
            super(conversationType, targetId);
        }
    }

    /**
     * A conversation's target got a new name.
     */
    public static class TargetNameChangedEvent {
        private final String targetId;
        private final String name;

        public TargetNameChangedEvent(String targetId, String name) {
            this.targetId = targetId;
            this.name = name;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getName() {
            return name;
        }
    }

    public static class LoginEvent {
        private final boolean success;

        /**
         * Private, so instances come only from create.
         */
        private LoginEvent(boolean success) {
            this.success = success;
        }

        public static LoginEvent create(boolean success) {
            return new LoginEvent(success);
        }
    }
}
