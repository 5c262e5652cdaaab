/*
 * Binds a fund screen's data from JSON: icon, title, memo, balance and status text, an explain
 * URL, a navigation list, and one int switch per action. Each *_show key becomes one int flag read
 * through its getter, and a missing key reads 0. balance and status are strings while hasPayPass
 * and the show flags are ints, so callers compare the flags as numbers and parse balance before
 * any arithmetic. NaviItem entries come from "navi_list" in the server's order.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundInfo {
    @SerializedName("fund_icon")
    private String fundIcon;
    @SerializedName("fund_title")
    private String fundTitle;
    @SerializedName("fund_memo")
    private String fundMemo;
    /**
     * An int rather than a boolean, so a missing key and an explicit 0 both read 0.
     */
    @SerializedName("has_pay_pass")
    private int hasPayPass;
    /**
     * The balance stays text, so parse it before adding or comparing: in string order "100.00"
     * comes before "9.50".
     */
    @SerializedName("balance")
    private String balance;
    /**
     * status is a String here, unlike the int status of DuesItem and LiveRoom.
     */
    @SerializedName("status")
    private String status;
    /**
     * Seven action flags follow, one per JSON key, each a plain int with no range check.
     */
    @SerializedName("donate_show")
    private int donateShow;
    @SerializedName("transfer_show")
    private int transferShow;
    @SerializedName("reward_show")
    private int rewardShow;
    @SerializedName("pay_show")
    private int payShow;
    @SerializedName("charge_show")
    private int chargeShow;
    @SerializedName("redpacket_show")
    private int redpacketShow;
    @SerializedName("live_income_show")
    private int liveIncomeShow;
    @SerializedName("explain_url")
    private String explainUrl;
    /**
     * Null if the key is missing; Gson keeps the array order.
     */
    @SerializedName("navi_list")
    private List<NaviItem> naviList;
    /**
     * balance_show sits apart from the other show flags but is read the same way.
     */
    @SerializedName("balance_show")
    private int balanceShow;
    @SerializedName("member_id")
    private String memberId;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDonateShow() {
        return donateShow;
    }

    public void setDonateShow(int donateShow) {
        this.donateShow = donateShow;
    }

    public int getTransferShow() {
        return transferShow;
    }

    public void setTransferShow(int transferShow) {
        this.transferShow = transferShow;
    }

    public int getRewardShow() {
        return rewardShow;
    }

    public void setRewardShow(int rewardShow) {
        this.rewardShow = rewardShow;
    }

    public int getPayShow() {
        return payShow;
    }

    public void setPayShow(int payShow) {
        this.payShow = payShow;
    }

    public int getChargeShow() {
        return chargeShow;
    }

    public void setChargeShow(int chargeShow) {
        this.chargeShow = chargeShow;
    }

    public int getRedpacketShow() {
        return redpacketShow;
    }

    public void setRedpacketShow(int redpacketShow) {
        this.redpacketShow = redpacketShow;
    }

    public int getLiveIncomeShow() {
        return liveIncomeShow;
    }

    public void setLiveIncomeShow(int liveIncomeShow) {
        this.liveIncomeShow = liveIncomeShow;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public List<NaviItem> getNaviList() {
        return naviList;
    }

    public void setNaviList(List<NaviItem> naviList) {
        this.naviList = naviList;
    }

    public String getFundIcon() {
        return fundIcon;
    }

    public void setFundIcon(String fundIcon) {
        this.fundIcon = fundIcon;
    }

    public String getFundTitle() {
        return fundTitle;
    }

    public void setFundTitle(String fundTitle) {
        this.fundTitle = fundTitle;
    }

    public String getFundMemo() {
        return fundMemo;
    }

    public void setFundMemo(String fundMemo) {
        this.fundMemo = fundMemo;
    }

    public int getHasPayPass() {
        return hasPayPass;
    }

    public void setHasPayPass(int hasPayPass) {
        this.hasPayPass = hasPayPass;
    }

    public int getBalanceShow() {
        return balanceShow;
    }

    public void setBalanceShow(int balanceShow) {
        this.balanceShow = balanceShow;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * One navigation entry with an int type, an icon and a title; a missing "type" key reads 0.
     */
    public static class NaviItem {
        @SerializedName("type")
        private int type;
        @SerializedName("icon")
        private String icon;
        @SerializedName("title")
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
