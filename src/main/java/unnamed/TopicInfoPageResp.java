package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics.
 */
public class TopicInfoPageResp implements Serializable {
    private List<TopicInfoRespEntity> topics;
    @SerializedName("has_more")
    private int hasMore;

    public List<TopicInfoRespEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicInfoRespEntity> topics) {
        this.topics = topics;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
