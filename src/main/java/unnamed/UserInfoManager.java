package unnamed;

import com.nordenex.imsdk.dao.HepUserEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the IM layer: the users and group members met in messages, keyed by id, and one
 * UserCache per logged-in account. A user not met yet is asked of the app's UserInfoProvider.
 */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    private final Map<String, UserCache> accounts = new HashMap<>();
    private final Map<String, HepUserEntity> users = new HashMap<>();
    private final Map<String, GroupMember> groupMembers = new HashMap<>();
    private boolean syncAll;

    public interface UserInfoCallback {
        void onUserInfo(HepUserEntity userInfo);
    }

    public interface GroupNameCallback {
        void onGroupUserInfo(String name, String level, String levelColor);
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public boolean contains(String userId) {
        return accounts.containsKey(userId);
    }

    public void put(String userId, UserCache cache) {
        accounts.put(userId, cache);
    }

    public void saveUser(HepUserEntity user) {
        if (user != null && user.getUserId() != null) {
            users.put(user.getUserId(), user);
        }
    }

    public void saveUserInfo(String id, String name, String portrait) {
        saveUser(new HepUserEntity(id, name, portrait));
    }

    public HepUserEntity getUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /**
     * The cached user, else the one the app's UserInfoProvider gives (then cached).
     */
    public HepUserEntity getUserInfo(String userId) {
        HepUserEntity user = getUser(userId);
        UserInfoProvider provider = UploadTokenManager.getInstance().getUserInfoProvider();
        if (user == null && userId != null && provider != null) {
            user = provider.getUserInfo(userId);
            saveUser(user);
        }
        return user;
    }

    public HepUserEntity getUserInfo(String userId, UserInfoCallback callback) {
        HepUserEntity user = getUserInfo(userId);
        if (user != null && callback != null) {
            callback.onUserInfo(user);
        }
        return user;
    }

    public void updateNoteName(String userId, String noteName) {
        HepUserEntity user = getUser(userId);
        if (user != null) {
            user.setNickName(noteName);
        }
    }

    public void setSyncAll(boolean syncAll) {
        this.syncAll = syncAll;
    }

    public void saveGroupMember(GroupMember member) {
        groupMembers.put(member.getGroupId() + ":" + member.getUserId(), member);
    }

    /**
     * The entity is built as new GroupMemberEntity(id, type, groupId, userId, nickname, level,
     * levelColor), so its fields are read in that order.
     */
    public void saveMember(GroupMemberEntity entity) {
        saveGroupMember(new GroupMember(entity.getId(), entity.getType(), entity.getName(), entity.getAvatar(),
                entity.getRemark(), entity.getNickname(), entity.getAlias()));
    }

    public GroupMember getGroupMember(String groupId, String userId) {
        return groupMembers.get(groupId + ":" + userId);
    }

    /**
     * Answers the member's group nickname and level when the member was met in the group.
     */
    public void getGroupUserInfo(String groupId, String userId, GroupNameCallback callback) {
        GroupMember member = getGroupMember(groupId, userId);
        if (member != null && callback != null) {
            callback.onGroupUserInfo(member.getNickName(), member.getLevel(), member.getLevelColor());
        }
    }
}
