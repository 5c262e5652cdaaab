package unnamed;

import com.nordenex.imsdk.imlib.HepIMClient;

import io.rong.imlib.MessageTag;

/**
 * Ids of a conversation in each IM service: a group keeps its own id in RongCloud and goes by its
 * team id in NetEase.
 */
public class ConversationIds {

    public static String toGroupTargetId(String groupId) {
        return groupId;
    }

    /**
     * The team id of the group's cached info, else the group id itself.
     */
    public static String toTeamId(String groupId) {
        GroupInfo group = HepIMClient.getInstance().getGroupInfo(groupId);
        return group != null && group.getTgroupId() != null ? group.getTgroupId() : groupId;
    }

    public static String getObjectName(Class<?> contentClass) {
        MessageTag tag = contentClass.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : null;
    }
}
