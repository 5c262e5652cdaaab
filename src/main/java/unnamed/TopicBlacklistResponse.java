/*
 * Gson target for one page of blocked users. list is matched by its field name, and has_more is
 * read into the int hasMore, which tells whether more pages follow.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicBlacksRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The users blocked in a topic.
 */
public class TopicBlacklistResponse implements Serializable {
    private List<TopicBlacksRespEntity> list;
    /**
     * An int, not a boolean; it stays 0 when the JSON omits the field.
     */
    @SerializedName("has_more")
    private int hasMore;

    public List<TopicBlacksRespEntity> getList() {
        return list;
    }

    public void setList(List<TopicBlacksRespEntity> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
