/*
 * Gson-mapped page of assistant activity items: the items of this page and a flag telling whether
 * more pages follow.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of assistant activity items.
 */
public class ActivityListPage implements Serializable {
    private List items;
    /**
     * Filled from the JSON key "has_more"; it is an int rather than a boolean.
     */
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
