/*
 * Gson-mapped answer to a club application: the target club's info, a list of clubs to join next
 * with a has_more flag, and a content text.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a club application, with clubs to join next.
 */
public class ClubApplyResp implements Serializable {
    /**
     * There is only a getter, so this list is filled by deserialization alone and is null when the
     * key is absent.
     */
    @SerializedName("interest_clubs")
    private List<ClubListItemRespEntity> interestClubs;
    /**
     * Raw int from "has_more"; this class does not turn it into a boolean.
     */
    @SerializedName("has_more")
    private int hasMore;
    private String content;
    /**
     * Nested object under "club_info", parsed into the ClubInfo type below.
     */
    @SerializedName("club_info")
    private ClubInfo clubInfo;

    public List<ClubListItemRespEntity> getInterestClubs() {
        return interestClubs;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ClubInfo getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubInfo clubInfo) {
        this.clubInfo = clubInfo;
    }

    /**
     * The club the application went to.
     */
    public static class ClubInfo implements Serializable {
        private String name;
        private String icon;
        /**
         * Read from "level_icon"; like interestClubs, it has a getter but no setter.
         */
        @SerializedName("level_icon")
        private String levelIcon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLevelIcon() {
            return levelIcon;
        }
    }
}
