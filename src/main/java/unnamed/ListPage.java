/*
 * Binds one page of MeetingEntity items from the "list" key together with an int hasMore; with no
 * "list" key, getItems returns null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPage {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<MeetingEntity> items;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<MeetingEntity> getItems() {
        return items;
    }

    public void setItems(List<MeetingEntity> items) {
        this.items = items;
    }
}
