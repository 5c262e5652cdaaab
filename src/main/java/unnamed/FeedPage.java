package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of meet feed items.
 */
public class FeedPage implements Serializable {
    private List<FeedPage.FeedItem> feeds;
    @SerializedName("has_more")
    private int hasMore;

    public List<FeedPage.FeedItem> getFeeds() {
        return feeds;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * One feed item entry of FeedPage.
     */
    public static class FeedItem implements Serializable {
    }
}
