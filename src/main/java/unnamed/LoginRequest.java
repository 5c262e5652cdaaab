/*
 * Builds the phone, smscode and passwd body that Gson serializes for a login call.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    /**
     * The password is stored as the result of FileNameUtils.md5 rather than as typed. setPassword,
     * by contrast, stores its argument unchanged without that call.
     */
    public LoginRequest(String phone, String smsCode, String passwd) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.password = FileNameUtils.md5(passwd);
    }

    @SerializedName("phone")
    private String phone;

    @SerializedName("smscode")
    private String smsCode;

    @SerializedName("passwd")
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
