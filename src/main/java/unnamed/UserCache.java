package unnamed;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imlib.HepIMClient;

/**
 * The cache of one logged-in account; its static helpers read and write the users, group members and
 * groups the IM layer has met.
 */
public class UserCache {

    public static HepUserEntity getUser(String userId) {
        return UserInfoManager.getInstance().getUser(userId);
    }

    public static HepUserEntity getUserEntity(String userId) {
        return getUser(userId);
    }

    public static HepUserEntity findUserById(String userId) {
        return getUser(userId);
    }

    public static void putUser(HepUserEntity user) {
        UserInfoManager.getInstance().saveUser(user);
    }

    public static void saveUser(HepUserEntity user) {
        UserInfoManager.getInstance().saveUser(user);
    }

    /**
     * The member's group nickname as an entity, or null when the member was not met.
     */
    public static GroupMemberEntity getGroupMember(String groupId, String userId) {
        GroupMember member = UserInfoManager.getInstance().getGroupMember(groupId, userId);
        if (member == null) {
            return null;
        }
        GroupMemberEntity entity = new GroupMemberEntity();
        entity.setNickname(member.getNickName());
        return entity;
    }

    public static GroupInfo getGroup(String groupId) {
        return HepIMClient.getInstance().getGroupInfo(groupId);
    }

    public static Conversation getGroupChat(String groupId) {
        return HepIMClient.getInstance().getGroupChat(groupId);
    }
}
