package unnamed;

/**
 * Looks up a group member among those met in messages.
 */
public class GroupMemberUtils {
    public static GroupMember findMember(String groupId, String userId) {
        return UserInfoManager.getInstance().getGroupMember(groupId, userId);
    }
}
