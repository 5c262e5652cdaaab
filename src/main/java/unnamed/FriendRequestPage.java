/*
 * A page of friend request data mapped by Gson: a refresh timestamp, a list of recommended users,
 * a list of requests, and has_more as an int. The nested request type adds nothing to
 * InterestRequestList.FriendRequest, so both parse the same JSON fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of friend requests with recommended users.
 */
public class FriendRequestPage implements Serializable {
    /**
     * Held as a long, while FriendRequestSummary reads the same refresh_timestamp key into an int.
     */
    @SerializedName("refresh_timestamp")
    private long refreshTimestamp;
    @SerializedName("recommend_list")
    private List<RecommendUser> recommendList;
    /**
     * A missing request_list key leaves this list null, so callers must check it before iterating.
     */
    @SerializedName("request_list")
    private List<FriendRequestPage.FriendRequest> requestList;
    /**
     * An int flag exactly as the server sends it, not converted to a boolean.
     */
    @SerializedName("has_more")
    private int hasMore;

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    public List<RecommendUser> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendUser> recommendList) {
        this.recommendList = recommendList;
    }

    public List<FriendRequestPage.FriendRequest> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<FriendRequestPage.FriendRequest> requestList) {
        this.requestList = requestList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * One recommend user entry of FriendRequestPage.
     */
    public static class RecommendUser implements Serializable {
        /**
         * Each recommended user carries a picture, an id and a number, all held as strings.
         */
        @SerializedName("user_pic")
        private String userPic;
        @SerializedName("user_id")
        private String userId;
        private String number;

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * One friend request entry of FriendRequestPage, with the fields of InterestRequestList's.
     */
    public static class FriendRequest extends InterestRequestList.FriendRequest implements Serializable {
    }
}
