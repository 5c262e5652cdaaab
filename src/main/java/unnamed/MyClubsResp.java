/*
 * Maps the current user's clubs. It holds an int flag with an accompanying message for whether
 * they have any club, cover and notice image strings, a hasMore flag, and three lists of clubs
 * created, managed and joined. All three lists share one entity type from another package, so code
 * that handles items of one list handles the others too.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubMineRespEntity;

import java.util.List;

public class MyClubsResp {

    /**
     * A missing user_have_club reads as 0; its text comes separately in userHaveClubMsg.
     */
    @SerializedName("user_have_club")
    private int userHaveClub;
    @SerializedName("user_have_club_msg")
    private String userHaveClubMsg;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("cover_uri")
    private String coverUri;
    /**
     * Each list is null, not empty, when its key is absent, so check before iterating.
     */
    @SerializedName("my_create_club")
    private List<InterestClubMineRespEntity.InterestClubMineEntity> myCreateClub;
    /**
     * The key is spelled my_manange_club while the field is myManageClub. The key string must stay
     * as written for Gson to fill this list.
     */
    @SerializedName("my_manange_club")
    private List<InterestClubMineRespEntity.InterestClubMineEntity> myManageClub;
    /**
     * A single hasMore flag sits beside the three lists, and nothing here ties it to any one of
     * them.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("my_join_club")
    private List<InterestClubMineRespEntity.InterestClubMineEntity> myJoinClub;
    @SerializedName("notice_pic")
    private String noticePic;

    public int getUserHaveClub() {
        return userHaveClub;
    }

    public void setUserHaveClub(int userHaveClub) {
        this.userHaveClub = userHaveClub;
    }

    public String getUserHaveClubMsg() {
        return userHaveClubMsg;
    }

    public void setUserHaveClubMsg(String userHaveClubMsg) {
        this.userHaveClubMsg = userHaveClubMsg;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public List<InterestClubMineRespEntity.InterestClubMineEntity> getMyCreateClub() {
        return myCreateClub;
    }

    public void setMyCreateClub(List<InterestClubMineRespEntity.InterestClubMineEntity> myCreateClub) {
        this.myCreateClub = myCreateClub;
    }

    public List<InterestClubMineRespEntity.InterestClubMineEntity> getMyManageClub() {
        return myManageClub;
    }

    public void setMyManageClub(List<InterestClubMineRespEntity.InterestClubMineEntity> myManageClub) {
        this.myManageClub = myManageClub;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<InterestClubMineRespEntity.InterestClubMineEntity> getMyJoinClub() {
        return myJoinClub;
    }

    public void setMyJoinClub(List<InterestClubMineRespEntity.InterestClubMineEntity> myJoinClub) {
        this.myJoinClub = myJoinClub;
    }

    public String getNoticePic() {
        return noticePic;
    }

    public void setNoticePic(String noticePic) {
        this.noticePic = noticePic;
    }

}
