/*
 * Immutable pair of a conversation type and a target id, built only through of() because the
 * constructor is private; neither value is checked for null.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepConversationType;

/**
 * Names one conversation: its type and target id.
 */
public class ConversationKey {
    private final HepConversationType type;
    private final String targetId;

    private ConversationKey(HepConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public static ConversationKey of(HepConversationType type, String targetId) {
        return new ConversationKey(type, targetId);
    }

    public HepConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
