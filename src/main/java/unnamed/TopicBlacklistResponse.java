package unnamed;

import java.io.Serializable;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicBlacksRespEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Topic blacklist response data, as the server sends it.
 */
public class TopicBlacklistResponse implements Serializable {
    private List<TopicBlacksRespEntity> list;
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
