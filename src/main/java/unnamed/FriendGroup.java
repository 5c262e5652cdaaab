/*
 * Gson model of a friend group: an int id, a name, a friend count, the ints editable and
 * allow_delete, a link tag string, a list of TagInfo and a display order. Values are set by Gson
 * or by setters and read back unchanged, with no checks.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FriendGroup {

    @SerializedName("group_id")
    private int groupId;
    @SerializedName("name")
    private String name;
    @SerializedName("friend_count")
    private int friendCount;
    @SerializedName("editable")
    private int editable;
    @SerializedName("allow_delete")
    private int allowDelete;
    @SerializedName("link_tag")
    private String linkTag;
    @SerializedName("tag_list")
    private ArrayList<TagInfo> tagList;
    @SerializedName("display_order")
    private int displayOrder;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(int allowDelete) {
        this.allowDelete = allowDelete;
    }

    public String getLinkTag() {
        return linkTag;
    }

    public void setLinkTag(String linkTag) {
        this.linkTag = linkTag;
    }

    public ArrayList<TagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
