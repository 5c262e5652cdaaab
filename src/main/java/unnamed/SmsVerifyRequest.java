/*
 * Request body with phone, smscode and a numeric type, written by Gson under those keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SmsVerifyRequest {

    /**
     * This is the only constructor, so every instance starts with all three values given; the
     * setters can change them afterwards.
     */
    public SmsVerifyRequest(String phone, String smsCode, int type) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.type = type;
    }

    @SerializedName("phone")
    private String phone;

    @SerializedName("smscode")
    private String smsCode;

    @SerializedName("type")
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
