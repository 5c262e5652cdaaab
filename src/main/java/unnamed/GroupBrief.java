/*
 * Gson model carrying a group's id, name and a tmp_name string. All three are Strings and stay
 * null when absent. Here the id is a String, unlike the int group_id in FriendGroup.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GroupBrief {

    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("tmp_name")
    private String tmpName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTmpName() {
        return tmpName;
    }

    public void setTmpName(String tmpName) {
        this.tmpName = tmpName;
    }
}
