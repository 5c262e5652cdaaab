/*
 * One page of ClubBlock items plus a hasMore flag, read by Gson from the keys hasMore and list;
 * Gson matches by field name, so declaring list after its getter has no effect.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubBlockPage {
    @SerializedName("hasMore")
    private int hasMore;

    public List<ClubBlock> getList() {
        return list;
    }
    @SerializedName("list")
    private List<ClubBlock> list;

    public void setList(List<ClubBlock> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
