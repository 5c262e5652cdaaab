/*
 * Gson target that splits a members response into three parts. The data and applies objects are
 * both MemberPage pages, each with list, total and has_more. managers is a plain list with no
 * paging. The class has only getters, so its contents come from deserialization alone, and any
 * part missing from the JSON is null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;

import java.util.List;

/**
 * 话题成员列表的回复: 成员分页、主持人列表和申请分页
 */
public class TopicListResponse2 {
    @SerializedName("data")
    private MemberPage data;
    @SerializedName("managers")
    private List<TopicMemberRespEntity> managers;
    @SerializedName("applies")
    private MemberPage applies;

    public MemberPage getData() {
        return data;
    }

    public List<TopicMemberRespEntity> getManagers() {
        return managers;
    }

    public MemberPage getApplies() {
        return applies;
    }

    /**
     * One page of topic members: the entries, the total and whether more pages follow.
     */
    public static class MemberPage {
        @SerializedName("list")
        private List<TopicMemberRespEntity> list;
        @SerializedName("total")
        private int total;
        @SerializedName("has_more")
        private int hasMore;

        public List<TopicMemberRespEntity> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public int getHasMore() {
            return hasMore;
        }
    }
}
