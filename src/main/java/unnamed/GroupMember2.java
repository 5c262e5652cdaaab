/*
 * Gson model of one group member: user id, nickname, picture, a group-specific nickname, and two
 * int fields, one of which is mapped from the JSON key "delete". GroupInfo holds a list of these
 * under members_list_head.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GroupMember2 {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("user_pic")
    private String userPic;

    @SerializedName("delete")
    private int deleteFlag;

    @SerializedName("group_nickname")
    private String groupNickname;

    @SerializedName("vip")
    private int vip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
