/*
 * Binds one member's view of a dues request: their role, a pay flag, a status string, the dues
 * detail, lists of members who have and have not paid, a remind flag, the member id and the
 * amount. amount arrives as a float here, while DuesItem keeps its amount as a string, so the two
 * need conversion before they can be compared. DuesDetail groups the display text and an int
 * status for the request itself.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberDues {
    @SerializedName("role")
    private int role;
    /**
     * role, pay and remind are int codes; a missing key reads 0.
     */
    @SerializedName("pay")
    private int pay;
    /**
     * This outer status is a string; the int status inside DuesDetail is a separate key read from
     * the nested object.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("dues_info")
    private DuesDetail duesInfo;
    /**
     * Both member lists hold ClubMember entries and are null when their key is absent.
     */
    @SerializedName("pay_list")
    private List<ClubMember> payList;
    @SerializedName("un_pay_list")
    private List<ClubMember> unPayList;
    @SerializedName("remind")
    private int remind;
    @SerializedName("member_id")
    private String memberId;
    /**
     * Stored as a float, so a value such as 123456.78 is held only approximately, as 123456.78125.
     */
    @SerializedName("amount")
    private float amount;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DuesDetail getDuesInfo() {
        return duesInfo;
    }

    public void setDuesInfo(DuesDetail duesInfo) {
        this.duesInfo = duesInfo;
    }

    public List<ClubMember> getPayList() {
        return payList;
    }

    public void setPayList(List<ClubMember> payList) {
        this.payList = payList;
    }

    public List<ClubMember> getUnPayList() {
        return unPayList;
    }

    public void setUnPayList(List<ClubMember> unPayList) {
        this.unPayList = unPayList;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Display data for the dues request: the "h1" key maps to headline, status_state is text, and
     * status is an int, each bound separately.
     */
    public static class DuesDetail {
        @SerializedName("theme")
        private String theme;
        @SerializedName("h1")
        private String headline;
        @SerializedName("status_state")
        private String statusState;
        @SerializedName("status")
        private int status;
        @SerializedName("time_line")
        private String timeLine;
        @SerializedName("user_pic")
        private String userPic;
        /**
         * Bound from "msg", the same key ApiResult uses, but read from the nested dues_info
         * object.
         */
        @SerializedName("msg")
        private String message;

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getStatusState() {
            return statusState;
        }

        public void setStatusState(String statusState) {
            this.statusState = statusState;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTimeLine() {
            return timeLine;
        }

        public void setTimeLine(String timeLine) {
            this.timeLine = timeLine;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
