package unnamed;

import com.nordenex.imsdk.entity.HepMessage;

/**
 * Events about an open conversation: a top card came for it, a message was sent in it.
 */
public class ConversationEvents {

    /**
     * The card message (a GroupTopCardMessage) to show on top of its chat.
     */
    public static class CardUpdateEvent {
        private final HepMessage cardInfo;

        public CardUpdateEvent(HepMessage cardInfo) {
            this.cardInfo = cardInfo;
        }

        public HepMessage getCardInfo() {
            return cardInfo;
        }
    }

    public static class MessageSentEvent {
        private final HepMessage message;

        public MessageSentEvent(HepMessage message) {
            this.message = message;
        }

        public HepMessage getMessage() {
            return message;
        }
    }
}
