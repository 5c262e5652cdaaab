/*
 * Describes one diamond record read from JSON: two date strings, a diamond amount held as a
 * string, and int type and status codes with a type message. DiamondRecordPage holds pages of
 * these.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DiamondRecordEntity {
    @SerializedName("date")
    private String date;

    @SerializedName("ymd_date")
    private String ymdDate;

    @SerializedName("diamond")
    private String diamond;

    /**
     * Numeric type code; typeMsg carries the text that comes with it, and nothing here keeps the
     * two in step.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("type_msg")
    private String typeMsg;

    /**
     * Left at 0 when the JSON omits it, and no constructor sets it.
     */
    @SerializedName("status")
    private int status;

    public DiamondRecordEntity() {
    }

    /**
     * Sets four of the six fields; typeMsg stays null and status stays 0 until their setters run.
     */
    public DiamondRecordEntity(String date, String ymdDate, String diamond, int type) {
        this.date = date;
        this.ymdDate = ymdDate;
        this.diamond = diamond;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYmdDate() {
        return ymdDate;
    }

    public void setYmdDate(String ymdDate) {
        this.ymdDate = ymdDate;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
