/*
 * Maps one page of a club's reward records: a hasMore paging flag, the list of reward entries and
 * a total amount. Each entry in list becomes a RewardItem with a user id and club id, amount text,
 * creation time, live-room tags and display fields. Gson builds both classes through their
 * no-argument constructors and fills fields by key. The all-argument constructor builds an item by
 * hand with the same fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveTagEntity;

import java.util.ArrayList;
import java.util.List;

public class ClubRewardListResp {
    /**
     * This paging flag is stored as an int from the camelCase key hasMore; a missing key reads as
     * 0.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<RewardItem> list;
    /**
     * total_amount is an int here while each item's amount is a String, so adding up items needs
     * parsing first.
     */
    @SerializedName("total_amount")
    private int totalAmount;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<RewardItem> getList() {
        return list;
    }

    public void setList(List<RewardItem> list) {
        this.list = list;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public static class RewardItem {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("club_id")
        private String clubId;
        @SerializedName("amount")
        private String amount;
        /**
         * createTime is a long, unlike the int counts elsewhere, so large numeric timestamps fit
         * without overflow.
         */
        @SerializedName("create_time")
        private long createTime;
        /**
         * Starts as an empty ArrayList, which stays in place when live_room_tags is absent because
         * Gson builds items through the no-argument constructor. An explicit JSON null still
         * replaces it with null.
         */
        @SerializedName("live_room_tags")
        private List<LiveTagEntity> liveRoomTags = new ArrayList<>();
        @SerializedName("user_nickname")
        private String userNickname;
        @SerializedName("user_pic")
        private String userPic;
        @SerializedName("live_room_class_name")
        private String liveRoomClassName;

        public RewardItem() {
        }

        /**
         * Stores the given list reference as is, so passing null here leaves liveRoomTags null
         * instead of the empty default.
         */
        public RewardItem(String userId, String clubId, String amount, long createTime, List<LiveTagEntity> liveRoomTags, String userNickname, String userPic, String liveRoomClassName) {
            this.userId = userId;
            this.clubId = clubId;
            this.amount = amount;
            this.createTime = createTime;
            this.liveRoomTags = liveRoomTags;
            this.userNickname = userNickname;
            this.userPic = userPic;
            this.liveRoomClassName = liveRoomClassName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<LiveTagEntity> getLiveRoomTags() {
            return liveRoomTags;
        }

        public void setLiveRoomTags(List<LiveTagEntity> liveRoomTags) {
            this.liveRoomTags = liveRoomTags;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getLiveRoomClassName() {
            return liveRoomClassName;
        }

        public void setLiveRoomClassName(String liveRoomClassName) {
            this.liveRoomClassName = liveRoomClassName;
        }
    }
}
