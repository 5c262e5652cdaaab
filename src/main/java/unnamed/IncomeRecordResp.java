/*
 * Maps one page of income records: a hasMore flag, a list of IncomeDetail rows, an IncomeSummary
 * block and a ym_date string. Each IncomeDetail carries its date, type and amount as text, plus a
 * status given as an IncomeTip with content and color. IncomeSummary mixes double amounts with
 * String month figures. All three nested classes are static and have a no-argument constructor for
 * Gson, plus a convenience constructor for building values in code.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncomeRecordResp {
    /**
     * hasMore uses a camelCase key while ym_date uses snake_case. Each key must match the JSON
     * exactly, or the field stays at its default.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<IncomeDetail> list;
    @SerializedName("info")
    private IncomeSummary info;
    @SerializedName("ym_date")
    private String ymDate;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<IncomeDetail> getList() {
        return list;
    }

    public void setList(List<IncomeDetail> list) {
        this.list = list;
    }

    public IncomeSummary getInfo() {
        return info;
    }

    public void setInfo(IncomeSummary info) {
        this.info = info;
    }

    public String getYmDate() {
        return ymDate;
    }

    public void setYmDate(String ymDate) {
        this.ymDate = ymDate;
    }

    /**
     * Status label for a record: a text plus a color string, both passed through as received.
     */
    public static class IncomeTip {

        @SerializedName("content")
        private String content;
        @SerializedName("color")
        private String color;

        public IncomeTip() {
        }

        public IncomeTip(String content, String color) {
            this.content = content;
            this.color = color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Numbers and text sit side by side here. amount and taxAmount are doubles, while the month
     * figures and the minimum are Strings and must be parsed before any arithmetic.
     */
    public static class IncomeSummary {
        @SerializedName("amount")
        private double amount;
        @SerializedName("month_income")
        private String monthIncome;
        @SerializedName("month_tax")
        private String monthTax;
        /**
         * The key strings must stay exactly as written, including their spelling, or Gson stops
         * filling these fields.
         */
        @SerializedName("month_widthdraw")
        private String monthWidthdraw;
        @SerializedName("widthdraw_min")
        private String widthdrawMin;
        @SerializedName("tax_amount")
        private double taxAmount;

        public IncomeSummary() {
        }

        /**
         * This constructor leaves out taxAmount, so an object built with it has taxAmount 0.0
         * until setTaxAmount is called.
         */
        public IncomeSummary(double amount, String monthIncome, String monthTax, String monthWidthdraw, String widthdrawMin) {
            this.amount = amount;
            this.monthIncome = monthIncome;
            this.monthTax = monthTax;
            this.monthWidthdraw = monthWidthdraw;
            this.widthdrawMin = widthdrawMin;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getMonthIncome() {
            return monthIncome;
        }

        public void setMonthIncome(String monthIncome) {
            this.monthIncome = monthIncome;
        }

        public String getMonthTax() {
            return monthTax;
        }

        public void setMonthTax(String monthTax) {
            this.monthTax = monthTax;
        }

        public String getMonthWidthdraw() {
            return monthWidthdraw;
        }

        public void setMonthWidthdraw(String monthWidthdraw) {
            this.monthWidthdraw = monthWidthdraw;
        }

        public String getWidthdrawMin() {
            return widthdrawMin;
        }

        public void setWidthdrawMin(String widthdrawMin) {
            this.widthdrawMin = widthdrawMin;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }
    }

    /**
     * One income row. amount is text here, unlike the double in IncomeSummary, and status is a
     * nested object rather than a plain value.
     */
    public static class IncomeDetail {
        @SerializedName("date")
        private String date;
        @SerializedName("type")
        private String type;
        @SerializedName("amount")
        private String amount;
        /**
         * A JSON null or a missing status leaves this null, so check it before reading its content
         * or color.
         */
        @SerializedName("status")
        private IncomeTip status;

        public IncomeDetail() {
        }

        public IncomeDetail(String date, String type, String amount, IncomeTip status) {
            this.date = date;
            this.type = type;
            this.amount = amount;
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public IncomeTip getStatus() {
            return status;
        }

        public void setStatus(IncomeTip status) {
            this.status = status;
        }
    }
}
