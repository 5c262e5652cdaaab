/*
 * Gson model holding two token strings, one from rongcloud_token and one from netease_token.
 * Either is null when its key is missing, and nothing here checks or refreshes them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ImTokens {

    @SerializedName("rongcloud_token")
    private String rongcloudToken;
    @SerializedName("netease_token")
    private String neteaseToken;

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public void setRongcloudToken(String rongcloudToken) {
        this.rongcloudToken = rongcloudToken;
    }

    public String getNeteaseToken() {
        return neteaseToken;
    }

    public void setNeteaseToken(String neteaseToken) {
        this.neteaseToken = neteaseToken;
    }
}
