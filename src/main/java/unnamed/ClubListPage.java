/*
 * Gson-mapped page of clubs, with the raw has_more int kept beside the list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of clubs.
 */
public class ClubListPage implements Serializable {
    /**
     * Maps from the "clubs" key by its field name and is null when the key is missing.
     */
    private List<ClubListItemRespEntity> clubs;
    @SerializedName("has_more")
    private int hasMore;

    public List<ClubListItemRespEntity> getClubs() {
        return clubs;
    }

    public void setClubs(List<ClubListItemRespEntity> clubs) {
        this.clubs = clubs;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
