/*
 * Wraps one page of LiveUserEntity rows with an int hasMore flag.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveUserPage {
    @SerializedName("list")
    private List<LiveUserEntity> list;
    @SerializedName("hasMore")
    private int hasMore;

    public List<LiveUserEntity> getList() {
        return list;
    }

    public void setList(List<LiveUserEntity> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * True only when hasMore is 1; 0, a missing key (0) or any other value means no further page.
     */
    public boolean hasMoreData(){
        return hasMore == 1;
    }
}
