package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The red packet home page: navigation, tasks and limits.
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

    public String getAccumulatedAmount() {
        return accumulatedAmount;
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

    public String getNavList() {
        return navList;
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
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One red packet task entry of RedPacketHomeResponse.
     */
    public static class RedPacketTask implements Serializable {
        private String complete;
        private String content;
        private String button;
        @SerializedName("operation_type")
        private int operationType;
        @SerializedName("task_type")
        private String taskType;
        private String via;
        @SerializedName("share_url")
        private String shareUrl;
        private String uri;

        public String getComplete() {
            return complete;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton() {
            return button;
        }

        public int getOperationType() {
            return operationType;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getVia() {
            return via;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
