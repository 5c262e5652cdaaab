/*
 * Request body carrying a nickname, set through the only constructor and written by Gson under the
 * key nickname.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class NicknameRequest {
    @SerializedName("nickname")
    private String nickname;

    public NicknameRequest(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
