package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Red packet detail answer with the users who received a share of the packet.
 */
public class RedPacketDetailResponse implements Serializable {

    @SerializedName("list")
    private List<RedPacketReceiver> list;

    public List<RedPacketReceiver> getList() {
        return list;
    }

    /**
     * One received share: who took it, when (seconds), how much, their message, and whether it
     * was the best share (if_good 1).
     */
    public static class RedPacketReceiver implements Serializable {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_nickname")
        private String userNickname;
        @SerializedName("portrait")
        private String portrait;
        @SerializedName("message")
        private String message;
        @SerializedName("receive_time")
        private long receiveTime;
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("if_good")
        private int ifGood;

        public String getUserId() {
            return userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getMessage() {
            return message;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public int getIfGood() {
            return ifGood;
        }
    }
}
