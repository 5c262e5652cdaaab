/*
 * One page of ClubMember records from the key list with an integer hasMore, read by Gson; the list
 * stays null when its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubMemberPage {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<ClubMember> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ClubMember> getList() {
        return list;
    }

    public void setList(List<ClubMember> list) {
        this.list = list;
    }
}
