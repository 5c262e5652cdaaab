/*
 * Sends a username, a password and a bind flag together with the inherited c_ credential keys, all
 * written into one JSON object.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BindAccount extends OAuthCredential {
    @SerializedName("user")
    private String user;
    @SerializedName("pass")
    private String pass;

    @SerializedName("is_bind")
    private int isBind;

    public BindAccount(String user, String pass) {
        this.user = user;
        this.pass = pass;
        // A new object always starts with is_bind 0; only setIsBind changes it afterwards.
        this.isBind = 0;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }
}
