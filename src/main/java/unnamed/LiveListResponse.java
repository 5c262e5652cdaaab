package unnamed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Live list response data, as the server sends it.
 */
public class LiveListResponse implements Serializable {
    private List<LiveListResponse.LiveRoom> list;
    @SerializedName("has_more")
    private int hasMore;

    public List<LiveListResponse.LiveRoom> getList() {
        return list;
    }

    public void setList(List<LiveListResponse.LiveRoom> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
    /**
     * One live room entry of LiveListResponse.
     */
    public static class LiveRoom implements Serializable {
    }
}
