/*
 * Gson model of one page of red packet records, along with the summary shown with them. The page
 * holds nested RedPacketRecord entries, each with an optional RecordUser, plus totals and the
 * user's name and portrait. hasMore is an int read from has_more, not a boolean. The page-level
 * totalAmount and totalNum are strings, while each record's totalNum is an int. The page fields
 * have setters, but the record fields can only be read after parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of red packet records.
 */
public class RedPacketRecordResult implements Serializable {
    /**
     * JSON key list; null when the key is absent.
     */
    private List<RedPacketRecord> list;
    @SerializedName("has_more")
    private int hasMore;
    @SerializedName("total_amount")
    private String totalAmount;
    private String portrait;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("total_num")
    private String totalNum;

    public List<RedPacketRecord> getList() {
        return list;
    }

    public void setList(List<RedPacketRecord> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * One sent or received red packet: kind (type 2 marks the lucky kind), state (1 sent, 3 all
     * taken, 4 expired), shares taken of total, amount and creation time in seconds.
     */
    public static class RedPacketRecord implements Serializable {
        @SerializedName("packet_id")
        private String packetId;
        private int type;
        private int status;
        /**
         * For example, num 3 with totalNum 5 means 3 of the 5 shares have been taken.
         */
        private int num;
        @SerializedName("total_num")
        private int totalNum;
        /**
         * Kept as the string the server sends and never parsed to a number.
         */
        private String amount;
        /**
         * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis() or
         * building a java.util.Date.
         */
        @SerializedName("create_time")
        private long createTime;
        /**
         * Null when the record's JSON has no user object, so check it before calling
         * getUserNickname.
         */
        private RecordUser user;

        public String getPacketId() {
            return packetId;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getNum() {
            return num;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public RecordUser getUser() {
            return user;
        }
    }

    /**
     * The other user of a record.
     */
    public static class RecordUser implements Serializable {
        @SerializedName("user_nickname")
        private String userNickname;

        public String getUserNickname() {
            return userNickname;
        }
    }
}
