/*
 * Holds a wallet and profile summary read from JSON. It covers diamond income, expense and frozen
 * amounts, a diamond scale and limit, coin and follow counts, level text and a contribution list.
 * Nearly every amount and count is a string that callers must parse before doing arithmetic. Only
 * exchangeCoin is a double, and only zbLevel and zbStatus are ints. Beyond the getters and setters
 * it adds no logic, so values pass through exactly as the JSON sends them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletInfoEntity {
    /**
     * String form of zero for callers to substitute; the getters here return null for an absent
     * amount rather than this value.
     */
    public static final String DEFAULT_AMOUNT = "0";
    /**
     * Four state codes from 0 to 3 for callers to compare against; STATE_NONE equals the int
     * default 0 of an unset field.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Diamond amounts are strings, so a value keeps the JSON's formatting and must be parsed
     * before any sum or comparison.
     */
    @SerializedName("income_diamond_amount")
    private String incomeDiamondAmount;

    @SerializedName("expend_diamond_amount")
    private String expendDiamondAmount;
    @SerializedName("freeze_diamond_amount")
    private String freezeDiamondAmount;

    @SerializedName("signer")
    private String signer;

    /**
     * Filled from the key user_nicakname exactly as written; Gson matches keys by exact text, so
     * this must match what the JSON sends.
     */
    @SerializedName("user_nicakname")
    private String userNickname;

    @SerializedName("user_pic")
    private String userPic;

    /**
     * Scale and limit stay strings, and no conversion between diamonds and coins happens in this
     * class.
     */
    @SerializedName("diamond_scale")
    private String diamondScale;

    @SerializedName("diamond_limit")
    private String diamondLimit;

    /**
     * The only double in the class, 0.0 when the key is absent.
     */
    @SerializedName("exchange_coin")
    private double exchangeCoin;

    @SerializedName("live_room_id")
    private String liveRoomId;

    /**
     * List of UserTimeRangeHolder entries; nothing initializes it, so it is null when the key is
     * absent.
     */
    @SerializedName("contribution_list")
    private List<UserTimeRangeHolder> contributionList;

    /**
     * Kept as a string, so checks against it compare text, not numbers.
     */
    @SerializedName("has_admin")
    private String hasAdmin;

    /**
     * level is a string here, while UserEntity and LevelInfoEntity read the same key as an int.
     */
    @SerializedName("level")
    private String level;

    @SerializedName("zbLevel")
    private int zbLevel;

    @SerializedName("expStr")
    private String expStr;

    @SerializedName("zbExpStr")
    private String zbExpStr;

    @SerializedName("phone")
    private String phone;

    /**
     * One of the two int fields alongside zbLevel, 0 when absent.
     */
    @SerializedName("zb_status")
    private int zbStatus;

    @SerializedName("name")
    private String name;

    /**
     * Coin totals are strings here, as in UserEntity.
     */
    @SerializedName("expend_coin")
    private String expendCoin;


    @SerializedName("income_coin")
    private String incomeCoin;

    /**
     * Follow counts are strings here, while UserEntity reads the same keys as ints.
     */
    @SerializedName("focus_num")
    private String focusNum;

    @SerializedName("by_focus_num")
    private String byFocusNum;
    /**
     * Record count, rest and income stay strings and are null when their keys are absent.
     */
    @SerializedName("record_num")
    private String recordNum;
    @SerializedName("coin_rest")
    private String coinRest;
    @SerializedName("income")
    private String income;
    /**
     * Starts as an empty string, so an absent diamond_coin gives "" while every other string field
     * gives null.
     */
    @SerializedName(value = "diamond_coin")
    private String diamondCoin = "";

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getHasAdmin() {
        return hasAdmin;
    }

    public void setHasAdmin(String hasAdmin) {
        this.hasAdmin = hasAdmin;
    }

    public List<UserTimeRangeHolder> getContributionList() {
        return contributionList;
    }

    public void setContributionList(List<UserTimeRangeHolder> contributionList) {
        this.contributionList = contributionList;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDiamondScale() {
        return diamondScale;
    }

    public void setDiamondScale(String diamondScale) {
        this.diamondScale = diamondScale;
    }

    /**
     * May return "" instead of null, because of the field's initializer; the setter can still
     * store null.
     */
    public String getDiamondCoin() {
        return diamondCoin;
    }

    public void setDiamondCoin(String diamondCoin) {
        this.diamondCoin = diamondCoin;
    }

    public String getDiamondLimit() {
        return diamondLimit;
    }

    public void setDiamondLimit(String diamondLimit) {
        this.diamondLimit = diamondLimit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getZbStatus() {
        return zbStatus;
    }

    public void setZbStatus(int zbStatus) {
        this.zbStatus = zbStatus;
    }

    public String getExpendCoin() {
        return expendCoin;
    }

    public void setExpendCoin(String expendCoin) {
        this.expendCoin = expendCoin;
    }

    public String getIncomeCoin() {
        return incomeCoin;
    }

    public void setIncomeCoin(String incomeCoin) {
        this.incomeCoin = incomeCoin;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public String getByFocusNum() {
        return byFocusNum;
    }

    public void setByFocusNum(String byFocusNum) {
        this.byFocusNum = byFocusNum;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public String getCoinRest() {
        return coinRest;
    }

    public void setCoinRest(String coinRest) {
        this.coinRest = coinRest;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }

    public String getExpStr() {
        return expStr;
    }

    public void setExpStr(String expStr) {
        this.expStr = expStr;
    }

    public String getZbExpStr() {
        return zbExpStr;
    }

    public void setZbExpStr(String zbExpStr) {
        this.zbExpStr = zbExpStr;
    }

    public String getIncomeDiamondAmount() {
        return incomeDiamondAmount;
    }

    public void setIncomeDiamondAmount(String incomeDiamondAmount) {
        this.incomeDiamondAmount = incomeDiamondAmount;
    }

    public String getExpendDiamondAmount() {
        return expendDiamondAmount;
    }

    public void setExpendDiamondAmount(String expendDiamondAmount) {
        this.expendDiamondAmount = expendDiamondAmount;
    }

    public String getFreezeDiamondAmount() {
        return freezeDiamondAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFreezeDiamondAmount(String freezeDiamondAmount) {
        this.freezeDiamondAmount = freezeDiamondAmount;
    }

    public double getExchangeCoin() {
        return exchangeCoin;
    }

    public void setExchangeCoin(double exchangeCoin) {
        this.exchangeCoin = exchangeCoin;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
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

}
