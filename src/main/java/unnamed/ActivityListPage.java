package unnamed;

import java.io.Serializable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Activity list page data, as the server sends it.
 */
public class ActivityListPage implements Serializable {
    private List items;
    @SerializedName("has_more")
    private int hasMore;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
