/*
 * Friendship state mapped by Gson: black_status and is_friend as int flags, plus a list of
 * MeetNotifyEntity records under friends.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The friendship state between the user and a chat partner.
 */
public class FriendStatusInfo implements Serializable {
    @SerializedName("black_status")
    private int blackStatus;
    /**
     * is_friend is an int, not a boolean, so its getter is getIsFriend rather than an is-prefixed
     * name.
     */
    @SerializedName("is_friend")
    private int isFriend;
    /**
     * This field has no SerializedName, so the JSON key is simply friends.
     */
    private ArrayList<MeetNotifyEntity> friends;

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public ArrayList<MeetNotifyEntity> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<MeetNotifyEntity> friends) {
        this.friends = friends;
    }
}
