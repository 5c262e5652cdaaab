/*
 * Decides whether a message passes a conversation filter. ALL accepts every message,
 * CONVERSATION_TYPE accepts only messages whose conversation type is in the list given to ofTypes,
 * and NONE or any other level rejects all. Instances come only from the three static factories.
 */
package com.nordenex.imsdk.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationTypeFilter {

    /**
     * 过滤类型
     */
    public enum Level {
        /**
         * 过滤所有
         */
        ALL,
        /**
         * 根据会话类型过滤
         */
        CONVERSATION_TYPE,
        /**
         * 已关闭过滤
         */
        NONE
    }

    /**
     * getTypes returns this list itself, so callers that add to it change what matches accepts; it
     * is empty unless the filter was built through ofTypes.
     */
    private List<Conversation.ConversationType> types = new ArrayList<>();
    private Level level;

    private ConversationTypeFilter() {
        level = Level.ALL;
    }

    private ConversationTypeFilter(Level level) {
        this.level = level;
    }

    private ConversationTypeFilter(Conversation.ConversationType... types) {
        this.types.addAll(Arrays.asList(types));
        level = Level.CONVERSATION_TYPE;
    }

    public static ConversationTypeFilter ofTypes(Conversation.ConversationType... types) {
        return new ConversationTypeFilter(types);
    }

    public static ConversationTypeFilter ofLevel(Level level) {
        return new ConversationTypeFilter(level);
    }

    public static ConversationTypeFilter ofAll() {
        return new ConversationTypeFilter();
    }

    public Level getLevel() {
        return level;
    }

    public List<Conversation.ConversationType> getTypes() {
        return types;
    }

    /**
     * ofLevel(CONVERSATION_TYPE) leaves the list empty, so that filter rejects every message;
     * ofLevel(null) also falls through to false.
     */
    public boolean matches(Message message) {
        return (level == Level.ALL) ? true :
                (level == Level.CONVERSATION_TYPE) ? types.contains(message.getConversationType()) :
                        false;
    }
}
