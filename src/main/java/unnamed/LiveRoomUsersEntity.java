/*
 * Describes the users of a live room as read from JSON. It holds a total count, a UserEntity list,
 * a room status and a list of UserTimeRange join entries.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomUsersEntity {

    /**
     * Taken as sent, apart from users.size(); nothing keeps the two equal.
     */
    @SerializedName("total")
    private int total;

    @SerializedName("users")
    private List<UserEntity> users;

    /**
     * Defaults to 1 when the key is absent.
     */
    @SerializedName("live_room_status")
    private int liveRoomStatus = 1;

    @SerializedName("join_users")
    private List<UserTimeRange> joinUsers;

    /**
     * Starts both lists empty, so JSON that lacks users or join_users gives empty lists rather
     * than null.
     */
    public LiveRoomUsersEntity() {
        users = new ArrayList<>();
        joinUsers = new ArrayList<>();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    public int getLiveRoomStatus() {
        return liveRoomStatus;
    }

    public void setLiveRoomStatus(int liveRoomStatus) {
        this.liveRoomStatus = liveRoomStatus;
    }

    public List<UserTimeRange> getJoinUsers() {
        return joinUsers;
    }

    public void setJoinUsers(List<UserTimeRange> joinUsers) {
        this.joinUsers = joinUsers;
    }

}
