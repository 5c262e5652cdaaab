/*
 * Gson model of a group record. Ids are Strings, counts and flags are ints, lastTs is a long, and
 * members_list_head becomes a list of GroupMember2 entries. It does no computation; every getter
 * returns the field exactly as Gson or a setter left it. A missing int key reads as 0, a missing
 * boolean as false, and a missing string or list as null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupInfo {

    @SerializedName("group_id")
    private String groupId;
    @SerializedName("tgroup_id")
    private String tgroupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("create_user_id")
    private String createUserId;
    @SerializedName("member_count")
    private int memberCount;
    @SerializedName("current_name")
    private String currentName;
    @SerializedName("is_top")
    private int isTop;
    @SerializedName("vip")
    private int vip;
    @SerializedName("last_ts")
    private long lastTs;

    @SerializedName("members_list_head")
    private ArrayList<GroupMember2> membersListHead;

    @SerializedName("group_type")
    private int groupType;
    @SerializedName("club_id")
    private String clubId;

    @SerializedName("level_name")
    private String levelName;

    @SerializedName("level_name_color")
    private String levelNameColor;

    @SerializedName("msg_remind")
    private int msgRemind;

    @SerializedName("portrait")
    private String portrait;
    @SerializedName("last_content")
    private String lastContent;
    @SerializedName("extra")
    private String extra;
    @SerializedName("hidden")
    private boolean hidden;
    @SerializedName("remark")
    private String remark;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getLastTs() {
        return lastTs;
    }

    public void setLastTs(long lastTs) {
        this.lastTs = lastTs;
    }


    public ArrayList<GroupMember2> getMembersListHead() {
        return membersListHead;
    }

    public void setMembersListHead(ArrayList<GroupMember2> membersListHead) {
        this.membersListHead = membersListHead;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelNameColor() {
        return levelNameColor;
    }

    public void setLevelNameColor(String levelNameColor) {
        this.levelNameColor = levelNameColor;
    }

    public int getMsgRemind() {
        return msgRemind;
    }

    public void setMsgRemind(int msgRemind) {
        this.msgRemind = msgRemind;
    }
}
