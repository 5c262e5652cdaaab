/*
 * Holds the same five credential values as OAuthCredential, but under unprefixed JSON keys: type,
 * uid, access_token, expires_in and refresh_token. Its only constructor fills all of them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class OAuthToken {
    @SerializedName("type")
    private int type;
    @SerializedName("uid")
    private String uid;
    @SerializedName("access_token")
    private String accessToken;
    /**
     * expires_in is typed as a String here, not as a number.
     */
    @SerializedName("expires_in")
    private String expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * There is no no-argument constructor, so each token is built with all five values at once;
     * the setters can change them afterwards.
     */
    public OAuthToken(int type, String uid, String accessToken, String expiresIn, String refreshToken) {
        this.type = type;
        this.uid = uid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
