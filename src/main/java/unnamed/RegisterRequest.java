/*
 * Builds the body of a registration request: phone, password, SMS code, profile fields, an invite
 * code and bind flags, added to the inherited c_ credential keys. The first constructor takes
 * phone sign-up data and sets is_bind to 0. The second takes only profile values, sets is_bind to
 * 1, and leaves phone, passwd and smscode as empty strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest extends OAuthCredential {
    @SerializedName("invite_code")
    private String inviteCode;

    /**
     * These three start as empty strings, so the second constructor sends them as "" rather than
     * as null.
     */
    @SerializedName("phone")
    private String phone = "";

    @SerializedName("passwd")
    private String passwd = "";

    @SerializedName("smscode")
    private String smsCode = "";

    @SerializedName("sex")
    private int sex;


    @SerializedName("is_bind_avatar")
    private int isBindAvatar;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("is_bind")
    private int isBind;

    public RegisterRequest(String phone, String passwd, String smsCode, int sex, String birthday, String userNickname) {
        this.phone = phone;
        // The stored password is what Md5Utils.md5 returns, not the raw argument, while setPasswd
        // stores its argument exactly as given.
        this.passwd = Md5Utils.md5(passwd);
        this.smsCode = smsCode;
        this.sex = sex;
        this.birthday = birthday;
        this.userNickname = userNickname;
        this.isBind = 0;
    }

    /**
     * Only this constructor sets isBindAvatar; the first leaves it at 0. Neither constructor sets
     * inviteCode, which stays null until setInviteCode is called.
     */
    public RegisterRequest(int sex, int isBindAvatar, String birthday, String userNickname) {
        this.sex = sex;
        this.isBindAvatar = isBindAvatar;
        this.birthday = birthday;
        this.userNickname = userNickname;
        this.isBind = 1;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public int getIsBindAvatar() {
        return isBindAvatar;
    }

    public void setIsBindAvatar(int isBindAvatar) {
        this.isBindAvatar = isBindAvatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
