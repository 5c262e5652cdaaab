package unnamed;

/**
 * A member of a chat group as seen in its messages: the user's nickname and level in the group.
 */
public class GroupMember {
    private Long id;
    private Integer categoryId;
    private String groupId;
    private String userId;
    private String nickName;
    private String level;
    private String levelColor;

    public GroupMember(Long id, Integer categoryId, String groupId, String userId, String nickName, String level, String levelColor) {
        this.id = id;
        this.categoryId = categoryId;
        this.groupId = groupId;
        this.userId = userId;
        this.nickName = nickName;
        this.level = level;
        this.levelColor = levelColor;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelColor() {
        return levelColor;
    }
}
