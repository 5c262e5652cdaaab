/*
 * Paged Gson response for the notification list: getItems returns list, and getTotal returns the
 * raw hasMore value rather than a count computed from list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubNotifyListResponse extends BaseResponse2 implements PagedList<ClubNotifyMessage3> {
    @SerializedName("hasMore")
    protected int hasMore;
    @SerializedName("list")
    private List<ClubNotifyMessage3> list;

    /**
     * A PagedList consumer that reads getTotal therefore gets the hasMore integer exactly as the
     * server sent it.
     */
    @Override
    public int getTotal() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public List<ClubNotifyMessage3> getItems() {
        return list;
    }

    public void setList(List<ClubNotifyMessage3> list) {
        this.list = list;
    }
}
