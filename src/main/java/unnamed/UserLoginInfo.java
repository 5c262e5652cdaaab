/*
 * Keeps the login answer: username, token and a numeric user id read from "user_id". All fields
 * can be set, and the class is Serializable so the session can be stored or passed on.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The login answer kept for the session.
 */
public class UserLoginInfo implements Serializable {
    private String username;
    private String token;
    @SerializedName("user_id")
    private int userId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
