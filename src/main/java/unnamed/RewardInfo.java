/*
 * Binds a reward screen: a header picture, a custom-amount option and a list of fixed reward
 * items. RewardItem keeps its amount as a string, while CustomReward carries float min and max
 * bounds and a message, so fixed and custom amounts use different types.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardInfo {
    @SerializedName("head_pic")
    private String headPic;
    @SerializedName("custom")
    private CustomReward custom;
    /**
     * Bound from the generic "list" key; null when absent.
     */
    @SerializedName("list")
    private List<RewardItem> rewardItems;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public CustomReward getCustom() {
        return custom;
    }

    public void setCustom(CustomReward custom) {
        this.custom = custom;
    }

    public List<RewardItem> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(List<RewardItem> rewardItems) {
        this.rewardItems = rewardItems;
    }

    public static class RewardItem {
        @SerializedName("content")
        private String content;
        /**
         * The amount is a string, so comparing it with amountMin or amountMax needs a parse first:
         * "5" must become 5.0 before it is checked against 10.0.
         */
        @SerializedName("amount")
        private String amount;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Bounds for a custom amount; nothing here checks that amountMin is at most amountMax, and
     * both read 0.0 when missing.
     */
    public static class CustomReward {
        @SerializedName("content")
        private String content;
        @SerializedName("msg")
        private String message;
        @SerializedName("amount_max")
        private float amountMax;
        @SerializedName("amount_min")
        private float amountMin;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public float getAmountMax() {
            return amountMax;
        }

        public void setAmountMax(float amountMax) {
            this.amountMax = amountMax;
        }

        public float getAmountMin() {
            return amountMin;
        }

        public void setAmountMin(float amountMin) {
            this.amountMin = amountMin;
        }
    }
}
