/*
 * Pairs a phone number string with an integer type code in one request body.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PhoneTypeRequest {
    @SerializedName("phone")
    private String phone;

    @SerializedName("type")
    private int type;

    /**
     * Both values come through the constructor, so phone is null only if null is passed in.
     */
    public PhoneTypeRequest(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
