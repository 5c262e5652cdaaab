/*
 * Gson target for one page of wallet trades: items holds TradeListItem entries and has_more is an
 * int paging flag. Each item keeps every value, including the amount and both colors, as the
 * string received, so any formatting or parsing is up to the code that displays it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of wallet trades.
 */
public class TradeListPage implements Serializable {
    /**
     * TradeListPage.TradeListItem names the nested class below; the field is null when the JSON
     * has no items.
     */
    private List<TradeListPage.TradeListItem> items;
    @SerializedName("has_more")
    private int hasMore;

    public List<TradeListPage.TradeListItem> getItems() {
        return items;
    }

    public void setItems(List<TradeListPage.TradeListItem> items) {
        this.items = items;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * One trade list item entry of TradeListPage.
     */
    public static class TradeListItem implements Serializable {
        private String id;
        @SerializedName("trade_type_name")
        private String tradeTypeName;
        /**
         * create_time is kept as text and not parsed into a date.
         */
        @SerializedName("create_time")
        private String createTime;
        /**
         * The amount stays a string, so it is shown as received, with no rounding or formatting
         * here.
         */
        private String amount;
        /**
         * amount_color has only a getter, unlike status_color, so only deserialization sets it.
         */
        @SerializedName("amount_color")
        private String amountColor;
        @SerializedName("status_name")
        private String statusName;
        @SerializedName("status_color")
        private String statusColor;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTradeTypeName() {
            return tradeTypeName;
        }

        public void setTradeTypeName(String tradeTypeName) {
            this.tradeTypeName = tradeTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmountColor() {
            return amountColor;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public void setStatusColor(String statusColor) {
            this.statusColor = statusColor;
        }
    }
}
