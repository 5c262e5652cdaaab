/*
 * Gson model of the red packet home answer: counts and amounts at the top level, plus two nested
 * lists of tasks and navigation entries. Fields without @SerializedName map to JSON keys with the
 * same name, such as money and title, and in the nested classes url, complete, content, button,
 * via and uri. Number fields missing from the JSON stay 0, and strings and lists stay null, so
 * callers must check the lists before they iterate. Some fields have setters so that a parsed
 * object can be changed afterwards.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The red packet home page: navigation, tasks and limits.
 */
public class RedPacketHomeResponse implements Serializable {
    @SerializedName("red_packet_count")
    private int redPacketCount;
    /**
     * money and accumulatedAmount are floats, so a value such as 0.1 is stored only approximately;
     * format it before showing.
     */
    private float money;
    @SerializedName("exchange_limit_tip")
    private String exchangeLimitTip;
    @SerializedName("accumulated_amount")
    private float accumulatedAmount;
    private String title;
    /**
     * Null when the key is absent and empty when the JSON array is empty; the same holds for
     * navList.
     */
    @SerializedName("task_list")
    private List<RedPacketTask> taskList;
    @SerializedName("nav_list")
    private List<RedPacketNavItem> navList;
    @SerializedName("red_packet_id")
    private String redPacketId;

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(int redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getExchangeLimitTip() {
        return exchangeLimitTip;
    }

    public float getAccumulatedAmount() {
        return accumulatedAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RedPacketTask> getTaskList() {
        return taskList;
    }

    public List<RedPacketNavItem> getNavList() {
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
        /**
         * Both fields are null when their keys are missing from the entry.
         */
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
        /**
         * complete, operationType, taskType and via are the raw ints from the JSON and are 0 when
         * the key is absent.
         */
        private int complete;
        private String content;
        private String button;
        @SerializedName("operation_type")
        private int operationType;
        @SerializedName("task_type")
        private int taskType;
        private int via;
        /**
         * share_url and uri are separate keys, and either one may be null on its own.
         */
        @SerializedName("share_url")
        private String shareUrl;
        private String uri;

        public int getComplete() {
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

        public int getTaskType() {
            return taskType;
        }

        public int getVia() {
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
