package unnamed;

import java.io.Serializable;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Topic info page resp data, as the server sends it.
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
