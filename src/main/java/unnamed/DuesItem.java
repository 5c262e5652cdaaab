/*
 * Binds one club dues request from JSON: its ids, theme, amount, paid and unpaid counts, deadline
 * and an int status. amount, payNum, unpayNum and endTime all stay strings, so any sum, comparison
 * or date handling must parse them first. DuesRecords.DuesRecord extends this class, so every
 * record in the paid and unpaid lists shares these keys and accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DuesItem {
    @SerializedName("dues_id")
    private String duesId;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("theme")
    private String theme;
    @SerializedName("amount")
    private String amount;
    @SerializedName("pay_num")
    private String payNum;
    @SerializedName("end_time")
    private String endTime;
    /**
     * The only numeric field; a missing "status" key reads 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("unpay_num")
    private String unpayNum;

    public String getDuesId() {
        return duesId;
    }

    public void setDuesId(String duesId) {
        this.duesId = duesId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnpayNum() {
        return unpayNum;
    }

    public void setUnpayNum(String unpayNum) {
        this.unpayNum = unpayNum;
    }
}
