/*
 * Holds one page of room members and an integer hasMore flag from JSON. It has no boolean helper,
 * so callers compare the flag themselves.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomListResponse {
    @SerializedName("list")
    private List<RoomMember> list;

    @SerializedName("hasMore")
    private int hasMore;

    public List<RoomMember> getList() {
        return list;
    }

    public void setList(List<RoomMember> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

}
