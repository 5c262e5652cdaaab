/*
 * One page of club list entries with a title, a city and a hasMore indicator, each mapped by Gson
 * from the JSON key of the same name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;

import java.util.List;

public class ClubListPage2 {
    @SerializedName("title")
    private String title;
    /**
     * hasMore arrives as an integer, not a boolean; a missing key reads as 0.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("city")
    private String city;
    /**
     * Null when the response omits list, so callers that iterate it must check first.
     */
    @SerializedName("list")
    private List<ClubListItemRespEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }



    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ClubListItemRespEntity> getList() {
        return list;
    }

    public void setList(List<ClubListItemRespEntity> list) {
        this.list = list;
    }
}
