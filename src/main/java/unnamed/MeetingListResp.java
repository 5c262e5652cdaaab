/*
 * Extends BaseResponse2 with one page of Meeting beans from list and an int has_more paging flag.
 * Unlike the camelCase hasMore keys elsewhere, this key is snake_case, and it reads 0 when absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.application.beans.Meeting;

import java.util.List;

public class MeetingListResp extends BaseResponse2 {

    @SerializedName("list")
    private List<Meeting> list;
    @SerializedName("has_more")
    private int hasMore;

    public List<Meeting> getList() {
        return list;
    }

    public void setList(List<Meeting> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
