/*
 * Gson target for one page of a category's topics. list is matched by its own name, and has_more
 * is read into an int that stays 0 when the field is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics of a category.
 */
public class TopicListResponse implements Serializable {
    private List<TopicInfoRespEntity> list;
    @SerializedName("has_more")
    private int hasMore;

    public List<TopicInfoRespEntity> getList() {
        return list;
    }

    public void setList(List<TopicInfoRespEntity> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
