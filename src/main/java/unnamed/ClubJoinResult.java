/*
 * Result of a club join call as Gson reads it: a message, an is_repeat flag and a recommended club
 * name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubJoinResult {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Integer flag, not a boolean, so callers compare it with numbers; a missing key leaves 0.
     */
    @SerializedName("is_repeat")
    private int isRepeat;

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    @SerializedName("club_recommend_name")
    private String clubRecommendName;

    public String getClubRecommendName() {
        return clubRecommendName;
    }

    public void setClubRecommendName(String clubRecommendName) {
        this.clubRecommendName = clubRecommendName;
    }
}
