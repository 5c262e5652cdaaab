/*
 * Carries two timestamps, one for groups and one for friends, plus a refresh flag, a has_more
 * flag, and the group and friend lists, mapped by Gson from short keys such as g_ts, f_ts and
 * r_flag.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FriendSyncResp {
    public int getRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(int refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    @SerializedName("r_flag")
    private int refreshFlag;

    public int getGroupTimestamp() {
        return groupTimestamp;
    }

    public void setGroupTimestamp(int groupTimestamp) {
        this.groupTimestamp = groupTimestamp;
    }

    public int getFriendTimestamp() {
        return friendTimestamp;
    }

    public void setFriendTimestamp(int friendTimestamp) {
        this.friendTimestamp = friendTimestamp;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<FriendGroup> getGroup() {
        return group;
    }

    public void setGroup(ArrayList<FriendGroup> group) {
        this.group = group;
    }

    public ArrayList<FriendRequestInfoResp> getFriend() {
        return friend;
    }

    public void setFriend(ArrayList<FriendRequestInfoResp> friend) {
        this.friend = friend;
    }

    /**
     * Both timestamps are ints, so a value outside the int range cannot be held here.
     */
    @SerializedName("g_ts")
    private int groupTimestamp;
    @SerializedName("f_ts")
    private int friendTimestamp;

    /**
     * The key is has_more with an underscore, unlike the hasMore key used by the page classes.
     */
    @SerializedName("has_more")
    private int hasMore;

    @SerializedName("group")
    private ArrayList<FriendGroup> group;

    /**
     * Null when friend is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("friend")
    private ArrayList<FriendRequestInfoResp> friend;


}
