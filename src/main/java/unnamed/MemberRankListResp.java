/*
 * Maps one page of a member ranking: a hasMore flag and a list of MemberRankItem rows. Each row
 * holds a user's picture, nickname, total amount, club id and user id. Gson builds rows through
 * the no-argument constructor and fills fields by key. The five-argument constructor builds one in
 * code with the same fields in that parameter order.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberRankListResp {
    /**
     * A missing hasMore reads as 0.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<MemberRankItem> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<MemberRankItem> getList() {
        return list;
    }

    public void setList(List<MemberRankItem> list) {
        this.list = list;
    }

    public static class MemberRankItem {
        @SerializedName("user_pic")
        private String userPic;
        @SerializedName("user_nickname")
        private String userNickname;
        /**
         * total_amount is a String here, unlike the int under the same key in ClubRewardListResp,
         * so numeric sorting or summing needs parsing first.
         */
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("club_id")
        private String clubId;
        @SerializedName("user_id")
        private String userId;

        public MemberRankItem() {
        }

        /**
         * All the parameters are Strings in a fixed order, so swapping two arguments still
         * compiles but stores values in the wrong fields.
         */
        public MemberRankItem(String userPic, String userNickname, String totalAmount, String clubId, String userId) {
            this.userPic = userPic;
            this.userNickname = userNickname;
            this.totalAmount = totalAmount;
            this.clubId = clubId;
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

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
