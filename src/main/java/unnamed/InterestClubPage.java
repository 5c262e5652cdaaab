/*
 * Binds one page of interest clubs from JSON, using the imported discovery entity's nested club
 * type for each "list" element, with an int hasMore from "hasMore"; a missing list reads null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubDiscoveryRespEntity;

import java.util.List;

public class InterestClubPage {
    @SerializedName("list")
    private List<InterestClubDiscoveryRespEntity.InterestClubEntity> clubs;
    @SerializedName("hasMore")
    private int hasMore;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<InterestClubDiscoveryRespEntity.InterestClubEntity> getClubs() {
        return clubs;
    }

    public void setClubs(List<InterestClubDiscoveryRespEntity.InterestClubEntity> clubs) {
        this.clubs = clubs;
    }
}
