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
     * One meeting message of FeedPage: what happened (title) and its text (info).
     */
    public static class FeedItem implements Serializable {
        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}
