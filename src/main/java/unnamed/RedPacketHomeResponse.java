package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Red packet home response data, as the server sends it.
 */
public class RedPacketHomeResponse implements Serializable {
    @SerializedName("red_packet_count")
    private int redPacketCount;
    private String money;
    @SerializedName("exchange_limit_tip")
    private String exchangeLimitTip;
    @SerializedName("accumulated_amount")
    private String accumulatedAmount;
    private String title;
    @SerializedName("task_list")
    private String taskList;
    @SerializedName("nav_list")
    private String navList;
    @SerializedName("red_packet_id")
    private String redPacketId;

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(int redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExchangeLimitTip() {
        return exchangeLimitTip;
    }

    public void setExchangeLimitTip(String exchangeLimitTip) {
        this.exchangeLimitTip = exchangeLimitTip;
    }

    public String getAccumulatedAmount() {
        return accumulatedAmount;
    }

    public void setAccumulatedAmount(String accumulatedAmount) {
        this.accumulatedAmount = accumulatedAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskList() {
        return taskList;
    }

    public void setTaskList(String taskList) {
        this.taskList = taskList;
    }

    public String getNavList() {
        return navList;
    }

    public void setNavList(String navList) {
        this.navList = navList;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
    /**
     * One red packet nav item entry of RedPacketHomeResponse.
     */
    public static class RedPacketNavItem implements Serializable {
    }

    /**
     * One red packet task entry of RedPacketHomeResponse.
     */
    public static class RedPacketTask implements Serializable {
    }
}
