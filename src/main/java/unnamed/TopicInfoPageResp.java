/*
 * Gson target for one page of topics. The list is typed as ArrayList rather than List, so callers
 * get the concrete class. has_more is read into an int that stays 0 when the JSON omits it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of topics.
 */
public class TopicInfoPageResp implements Serializable {
    private ArrayList<TopicInfoRespEntity> topics;
    @SerializedName("has_more")
    private int hasMore;

    public ArrayList<TopicInfoRespEntity> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicInfoRespEntity> topics) {
        this.topics = topics;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
