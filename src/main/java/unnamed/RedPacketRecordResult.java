package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of red packet records.
 */
public class RedPacketRecordResult implements Serializable {
    private List list;
    @SerializedName("has_more")
    private int hasMore;
    @SerializedName("total_amount")
    private String totalAmount;
    private String portrait;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("total_num")
    private String totalNum;

    public List getList() {
        return list;
    }

    public void setList(List list) {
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
}
