/*
 * Gson holder for a page of ClubNotifyItem entries plus a hasMore int; unlike
 * ClubNotifyListResponse it implements no PagedList interface and exposes both fields through
 * plain getters and setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubNotifyPageResponse {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<ClubNotifyItem> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ClubNotifyItem> getList() {
        return list;
    }

    public void setList(List<ClubNotifyItem> list) {
        this.list = list;
    }
}
