/*
 * Response carrying a page of requests and a list of recommended users, with a hasMore flag and an
 * r_ts timestamp held as a long. Two static nested classes define the element types, so Gson can
 * build them without an outer instance: FriendRequest for request_list and OnStickerScrollListener
 * for recommend_list. The two element types share user fields such as user_id, age and
 * user_nickname, but their types differ: sex is an int in FriendRequest and a string in the other.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InterestRequestList {
    /**
     * hasMore is an integer flag, 0 when the key is missing.
     */
    @SerializedName("hasMore")
    private int hasMore;
    /**
     * Held as a long, so r_ts values past the int range still fit, unlike the int field for the
     * same key in ConnectionSummary.
     */
    @SerializedName("r_ts")
    private long refreshTimestamp;
    /**
     * Each list is null when its key is absent and empty when the JSON array is empty; callers
     * must handle both cases.
     */
    @SerializedName("request_list")
    private List<FriendRequest> requestList;
    @SerializedName("recommend_list")
    private List<OnStickerScrollListener> recommendList;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    public List<FriendRequest> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<FriendRequest> requestList) {
        this.requestList = requestList;
    }

    public List<OnStickerScrollListener> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<OnStickerScrollListener> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Recommended user entry; its age and sex are strings, and friendFrom and number are kept as
     * raw strings.
     */
    public static class OnStickerScrollListener {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_pic")
        private String userPic;
        @SerializedName("user_nickname")
        private String userNickname;
        /**
         * vip is an int but age and sex are strings, so sex is compared here as text, not as the
         * int used in FriendRequest.
         */
        @SerializedName("vip")
        private int vip;
        @SerializedName("age")
        private String age;
        @SerializedName("sex")
        private String sex;
        /**
         * This key is camelCase, friendFrom, so a response that sends friend_from would leave the
         * field null.
         */
        @SerializedName("friendFrom")
        private String friendFrom;
        @SerializedName("number")
        private String number;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getFriendFrom() {
            return friendFrom;
        }

        public void setFriendFrom(String friendFrom) {
            this.friendFrom = friendFrom;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Request entry whose profile fields are declared after their accessors; Gson matches by field
     * name, so the order has no effect on parsing.
     */
    public static class FriendRequest {
        @SerializedName("user_id")
        private String userId; // 申请人ID
        /**
         * status and type are integer codes kept as received; nothing here maps them to meanings.
         */
        @SerializedName("status")
        private int status;
        /**
         * Kept as a string, so ordering requests by time needs parsing first; text order differs
         * from numeric order when the lengths differ.
         */
        @SerializedName("request_timestamp")
        private String requestTimestamp; // 申请时间戳
        @SerializedName("content")
        private String content;
        @SerializedName("request_id")
        private String requestId; // 申请记录ID
        @SerializedName("type")
        private int type;
        /**
         * avatar and user_pic map to separate fields, so a response may fill either or both.
         */
        @SerializedName("avatar")
        private String avatar;
        /**
         * sex is an int in this class but a string in OnStickerScrollListener, so code that
         * handles both types must convert.
         */
        @SerializedName("sex")
        private int sex;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRequestTimestamp() {
            return requestTimestamp;
        }

        public void setRequestTimestamp(String requestTimestamp) {
            this.requestTimestamp = requestTimestamp;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        @SerializedName("age")
        private String age;
        @SerializedName("user_nickname")
        private String userNickname;
        @SerializedName("vip")
        private int vip;
        @SerializedName("user_pic")
        private String userPic;
    }
}
