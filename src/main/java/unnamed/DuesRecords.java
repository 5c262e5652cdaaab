/*
 * Binds a page of dues records split into unpaid and paid lists, with the caller's role and a
 * hasMore flag as ints. Each record is a DuesItem with two extra fields, type and content, which
 * the static create factory fills for records built on the client.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DuesRecords {
    @SerializedName("role")
    private int role;
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("un_pay")
    private List<DuesRecord> unPay;
    @SerializedName("pay")
    private List<DuesRecord> pay;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<DuesRecord> getUnPay() {
        return unPay;
    }

    public void setUnPay(List<DuesRecord> unPay) {
        this.unPay = unPay;
    }

    public List<DuesRecord> getPay() {
        return pay;
    }

    public void setPay(List<DuesRecord> pay) {
        this.pay = pay;
    }

    public static class DuesRecord extends DuesItem {
        /**
         * Type constants for create; nothing checks the type passed in, so values other than 0 and
         * 1 are stored as given.
         */
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;
        private int type;
        private String content;

        public static DuesRecord create(int type, String content) {
            DuesRecord item = new DuesRecord();
            item.setType(type);
            item.setContent(content);
            return item;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
