/*
 * Holds one chat group as Gson reads it from a JSON object, mapping each snake_case key through
 * @SerializedName onto a private field with a plain getter and setter. Keys absent from the JSON
 * leave their field at the Java default, null or 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatGroup {
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("tgroup_id")
    private String tgroupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("member_count")
    private int memberCount;
    /**
     * Kept as one string; nothing here splits or parses it into separate members.
     */
    @SerializedName("member")
    private String member;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTgroupId() {
        return tgroupId;
    }

    public void setTgroupId(String tgroupId) {
        this.tgroupId = tgroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
