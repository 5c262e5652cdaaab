package unnamed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Trade list page data, as the server sends it.
 */
public class TradeListPage implements Serializable {
    private List<TradeListPage.TradeListItem> items;
    @SerializedName("has_more")
    private int hasMore;

    public List<TradeListPage.TradeListItem> getItems() {
        return items;
    }

    public void setItems(List<TradeListPage.TradeListItem> items) {
        this.items = items;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
    /**
     * One trade list item entry of TradeListPage.
     */
    public static class TradeListItem implements Serializable {
    }
}
